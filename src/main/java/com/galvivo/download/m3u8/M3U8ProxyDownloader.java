/*
 * Serves an HTTP byte range of an M3U8 stream as one continuous file, writing straight to a client
 * socket. download parses the playlist with M3U8DownloadParser, reads the client's Range header
 * through parseRange, and writes a raw status line and headers with _writeResponseHeaders. It then
 * fetches each overlapping segment in order and copies its bytes onto the socket. Segment offsets
 * and lengths from the parsed model turn the client's range into per-segment Range requests. The
 * socket is closed once the loop ends, and stop reaches only the parser of the latest download
 * call.
 */
package com.galvivo.download.m3u8;

import android.text.TextUtils;

import com.galvivo.download.http.HttpRequest;
import com.galvivo.download.http.HttpResponse;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.encrypt.Md5Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class M3U8ProxyDownloader {

    private HttpRequest request;
    private HttpResponse response;
    /**
     * Reset to 0 by each download call, then set from the Content-Length of the first segment
     * response that passes the status check.
     */
    private int contentLength;

    /**
     * Log tag used by log and passed by download to debugLog.
     */
    private String tag = "downloadToFile";
    /**
     * The address given at construction, used only as a log prefix; download takes its playlist
     * address as a parameter, and the segment loop has its own local url.
     */
    private String url;
    private M3U8DownloadParser parser;

    public static M3U8ProxyDownloader create(String url, HttpRequest request, HttpResponse response) {
        return new M3U8ProxyDownloader(url, request, response);
    }

    public M3U8ProxyDownloader(String url, HttpRequest request, HttpResponse response) {

        this.request = request;
        this.response = response;
        this.url = url;
    }

    private void log(String msg) {
        DLog.log(tag, url + '=' + msg);
    }

    // Returns {start, end, total}; end and total stay -1 when absent
    private Long[] parseRange(String rangeStr) {


        // Index 0 defaults to 0, so a missing or unmatched header means the whole file, while 1
        // and 2 default to -1. For "bytes=100-199" the result is {100, 199, -1}, and for
        // "bytes=100-" it is {100, -1, -1}.
        Long[] range = new Long[3];
        range[0] = range[1] = range[2] = -1L;
        range[0] = 0L;
        if (TextUtils.isEmpty(rangeStr)) {
            return range;
        }
        Pattern pattern = Pattern.compile("bytes=(\\d+)-?(\\d+)?/?(\\d+)?");
        Matcher matcher = pattern.matcher(rangeStr);
        if (matcher.find()) {
            if (!TextUtils.isEmpty(matcher.group(1))) {
                range[0] = Long.parseLong(matcher.group(1));
            }
            if (!TextUtils.isEmpty(matcher.group(2))) {
                range[1] = Long.parseLong(matcher.group(2));
            }
            if (!TextUtils.isEmpty(matcher.group(3))) {
                range[2] = Long.parseLong(matcher.group(3));
            }
        }
        return range;
    }

    public void download(String m3u8Url) throws Exception {

        debugLog(tag, "*****************************downloadToFile**********************************" + m3u8Url);

        HttpURLConnection httpUrlConnection;
        InputStream inputstream;
        contentLength = 0;
        parser = new M3U8DownloadParser();

        M3U8Model m3u8Model = parser.start(m3u8Url, 3, 30, null);
        // A null model aborts before any header is written, so the client gets no status line.
        if (m3u8Model == null) {
            throw new IOException("m3u8 parse failed: " + m3u8Url);
        }

        // An absent header yields {0, -1, -1}, which selects the full file.
        Long[] requestRange = parseRange(request.getHeaders().get("Range"));

        // Headers go out before any segment is fetched, so a later failure leaves the client with
        // fewer bytes than the advertised length.
        _writeResponseHeaders(m3u8Model, requestRange);

        debugLog(tag, "request block: requestRang=" + (requestRange[1] - requestRange[0]) + "(" + requestRange[0] + "-" + requestRange[1] + ")");
        byte[] data = new byte[1024];
        for (int i = 0; i < m3u8Model.getTsList().size(); i++) {
            M3U8Model.Ts tempTs=m3u8Model.getTsList().get(i);
            // Skips segments that end before the requested start: with start 1200, a segment at
            // offset 1000 with length 150 ends at 1150 and is skipped.
            if (tempTs.getOffset()+tempTs.getLength() < requestRange[0]) {
                continue;
            }
            // When an end is given, the loop stops at the first segment that starts past it.
            if (requestRange[1] > 0 && tempTs.getOffset() > requestRange[1]) {
                break;
            }
            // A client that has closed its socket ends the transfer before another segment is
            // fetched.
            if (response.getSocket().isClosed()) {
                break;
            }

            String url = tempTs.getUrl();
            // Relative segment paths are resolved: a leading slash joins the model's root, and
            // anything else joins its base URL.
            if (!url.startsWith("http")) {
                if (url.startsWith("/")) {
                    url = m3u8Model.getRoot() + url;
                } else {
                    url = m3u8Model.getBaseUrl() + url;
                }
            }
            long responseLength = 0;
            inputstream = null;
            try {
                httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();

                // Maps the client range into this segment. With start 1200, end 1299, offset 1000
                // and length 500, st is 200 and ed is 299, so the request is "bytes=200-299". A
                // segment lying after the start gets a negative st, which is clamped to 0, and an
                // ed of -1 or past the segment's length leaves the end open.
                long st = requestRange[0] - tempTs.getOffset(), ed = requestRange[1] - tempTs.getOffset();


                // range relative to the start of this segment
                httpUrlConnection.addRequestProperty("Range", String.format("bytes=%s-%s", st < 0 ? 0 : st, ed < 0 || ed >= tempTs.getLength() ? "" : ed));
                httpUrlConnection.addRequestProperty("Connection", "Keep-alive");

                httpUrlConnection.setConnectTimeout(getConnectTimeout());
                httpUrlConnection.setReadTimeout(getReadTimeout());
                int code = httpUrlConnection.getResponseCode();

                debugLog(tag, "downloading:" + url);

                // A non-2xx segment ends the whole transfer, so no later bytes land at the wrong
                // offset. The finally block still runs.
                if (code != 200 && code != 206) {
                    break;
                }
                inputstream = httpUrlConnection.getInputStream();


                if (contentLength == 0) {
                    contentLength = httpUrlConnection.getContentLength();
                }

                long start = System.currentTimeMillis();

                int read = 0;
                // Copies in 1024-byte chunks straight to the client socket, flushing once per
                // segment.
                while ((read = inputstream.read(data)) != -1) {
                    responseLength += read;
                    response.getSocket().getOutputStream().write(data, 0, read);
                }
                response.getSocket().getOutputStream().flush();

                debugLog(tag, "response block: index=" + i + " responseLength=" + responseLength + "  totalLength:" + m3u8Model.getTotalLength() + "   fileLength:" + m3u8Model.getTsList().get(i).getLength() + " code=" + code + " useTime:" + (System.currentTimeMillis() - start));
            } catch (Exception e) {
                e.printStackTrace();
                // Any network or socket write error stops the whole transfer instead of moving on
                // to the next segment.
                break;
            } finally {
                if (inputstream != null) {
                    try {
                        inputstream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached on every loop exit, since errors inside the loop are caught, so the connection
        // closes whether or not all bytes were sent.
        response.getSocket().getOutputStream().close();
        response.getSocket().close();
    }

    /**
     * Write errors are only printed, so download goes on into the segment loop even if the headers
     * failed.
     */
    private void _writeResponseHeaders(M3U8Model m3u8Model, Long[] requestRange) {
        List<String> list = new ArrayList<String>();
        try {
            // Sends 206 to a Range request (Aria takes a 200 to "bytes=0-" as a stream it cannot
            // resume). With "bytes=100-199" and a total of 1000, this gives Content-Range
            // 100-199/1000 and a length of 100. With "bytes=100-" it gives 100-999/1000 and a
            // length of 900.
            if (!TextUtils.isEmpty(request.getHeaders().get("Range"))) {
                list.add("HTTP/1.1 206 Partial Content");
                list.add(String.format("Content-Range:bytes %s-%s/%s", requestRange[0], requestRange[1] > 0 ? requestRange[1] : m3u8Model.getTotalLength() - 1, m3u8Model.getTotalLength()));
                list.add("Content-Length: " + (requestRange[1] > 0 ? (requestRange[1] - requestRange[0] + 1) : (m3u8Model.getTotalLength() - requestRange[0])));
            } else {
                list.add("HTTP/1.1 200 OK");
                list.add("Content-Length: " + m3u8Model.getTotalLength());
            }
            list.add("Accept-Ranges: bytes");
            list.add("Content-Type:application/octet-stream");
            list.add("Proxy-Connection: Keep-alive");
            // The file name is the MD5 of the playlist URL plus ".ts", so the same playlist always
            // gets the same name.
            list.add("Content-Disposition:attachment;filename=" + Md5Utils.md5(m3u8Model.getUrl()) + ".ts");

            for (int i = 0; i < list.size(); i++) {
                log("response header=" + list.get(i));
                response.getSocket().getOutputStream().write(list.get(i).getBytes());
                response.getSocket().getOutputStream().write("\r\n".getBytes());
            }
            // A blank line ends the header block.
            response.getSocket().getOutputStream().write("\r\n".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike log, this writes only when debug logging is on.
     */
    private void debugLog(String tag, String msg) {
        if (DLog.isDebug()) {
            DLog.log(tag, url + "=" + msg);
        }
    }

    /**
     * Stops only the parser from the latest download call; it does nothing before download runs
     * and does not end the segment loop.
     */
    public void stop() {
        if (parser != null) {
            parser.stop();
        }
    }

    private int getConnectTimeout() {
        // 5 * 60 * 1000 = 300000 ms, five minutes; the read timeout uses the same value.
        return 5 * 60 * 1000;
    }

    private int getReadTimeout() {
        return 5 * 60 * 1000;
    }
}
