/*
 * Resolves an M3U8 playlist into a segment model that records each segment's byte size and start
 * offset. The playlist text is cached, with extra size tags, in the app's external cache
 * directory. start loads the playlist from the network or the cache. If the result lacks a total
 * size or domain, it probes every segment's size with Range requests on a fixed pool, waits on a
 * latch, and rewrites the cache file to add per-segment and total tags. Offsets are then computed
 * as running sums, and the listener hears progress per probe, then success or error.
 */
package com.galvivo.download.m3u8;

import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.encrypt.Md5Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class M3U8DownloadParser {
    private M3U8Model model;
    private int threadCount;//开启下载线程数
    private String url;//m3u8地址
    /**
     * Held weakly so a running parse does not keep a discarded listener alive. Every notify method
     * checks it for null.
     */
    private WeakReference<IM3U8ParserListener> listener;
    /**
     * Created anew for each probe round, with one count per SizeDetector task. calculateFileSize
     * blocks on it.
     */
    private CountDownLatch latch;//计数
    private String tag = "M3u8DownloadInfo";
    private ExecutorService executor;
    /**
     * Rounds left for re-probing segments that still have no size. start overwrites this value.
     */
    private int retryCount = 4;
    /**
     * Cleared by stop. SizeDetector loops check it before each segment, so probing ends early once
     * it is false.
     */
    private boolean running = true;
    /**
     * 检测文件大小
     */
    public class SizeDetector implements Runnable {
        private String baseUrl;
        private int startIndex;
        private int endIndex;
        private M3U8Model model;

        public SizeDetector(M3U8Model model, String baseUrl, int startIndex, int endIndex) {
            this.model = model;
            this.baseUrl = baseUrl;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        @Override
        public void run() {
            // Covers the half-open range [startIndex, endIndex), clipped to the list size. A task
            // whose range starts past the last segment does nothing.
            for (int i = startIndex; i < endIndex && running && i <= model.getTsList().size() - 1; i++) {
                M3U8Model.Ts ts = model.getTsList().get(i);
                String uri = ts.getUrl();
                // Segments whose size is already known, from the cache file or an earlier round,
                // are skipped. This makes a retry round probe only the segments that failed.
                if (ts.getSize() > 0) {
                    if (DLog.isDebug())
                        DLog.verbose(tag, "jump----->" + ts.getSize() + " " + uri);
                    continue;
                }
                HttpURLConnection http = null;
                try {
                    // Relative URIs are resolved here. A leading slash joins the scheme and host
                    // root, and anything else joins baseUrl, the playlist directory.
                    if (!uri.startsWith("http")) {
                        if (uri.startsWith("/")) {
                            uri = model.getRootUrl() + uri;
                        } else {
                            uri = baseUrl + uri;
                        }
                    }

                    http = (HttpURLConnection) new URL(uri).openConnection();
                    http.setConnectTimeout(connectTimeout());
                    http.setReadTimeout(readTimeout());
                    // Asking for only the first ten bytes lets the size come from the total after
                    // the slash in Content-Range, so "bytes 0-9/1048576" gives 1048576. Without
                    // that header, Content-Length of the response is used instead, which is -1
                    // when unknown. Reading the header field is what opens the connection and
                    // sends the request.
                    http.addRequestProperty("Range", "bytes=0-9");
                    String contentRange = http.getHeaderField("Content-Range");
                    ts.setSize(contentRange != null && contentRange.contains("/") ? Long.parseLong(contentRange.substring(contentRange.lastIndexOf('/') + 1).trim()) : http.getContentLength());
                    if (DLog.isDebug())
                        DLog.verbose(tag, "size=" + ts.getSize() + " " + uri);
                    notifyProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.log(e.getMessage());
                } finally {
                    if (http != null) {
                        http.disconnect();
                    }
                }
            }
            // Each task counts down once after its loop ends, including when running was cleared,
            // which lets calculateFileSize wake.
            latch.countDown();
        }
    }

    /**
     * Reports success with the URL that M3U8ProxyServer returns for the playlist url. It is
     * synchronized like the other notifiers, so listener calls do not overlap.
     */
    private synchronized void notifyFinished() {
        if (listener != null && listener.get() != null) {
            listener.get().onSuccess(M3U8ProxyServer.getInstance().getDownloadUrl(url));
        }
    }

    /**
     * Each offset is the sum of all earlier sizes, so sizes 100, 250 and 80 give offsets 0, 100
     * and 350. An unknown size shifts every later offset, so this must run after sizes are final.
     */
    private void computeOffsets(){
        long offset = 0;
        for (int i=0;i<model.getTsList().size() ; i++) {
            model.getTsList().get(i).setOffset(offset);
            offset += model.getTsList().get(i).getSize();
        }
    }

    /**
     * Counts segments with a known size and serves as the progress numerator.
     */
    private int countDetected(M3U8Model model) {
        int count = 0;
        if (model == null) return count;
        if (model.getTsList().isEmpty()) return count;
        for (int i = 0; i < model.getTsList().size(); i++) {
            if (model.getTsList().get(i).getSize() > 0) {
                count++;
            }
        }
        return count;
    }

    private long calculateFileSize(M3U8Model model) throws Exception{
        String domain = model.getDomain();
        // Each task gets size/threadCount + 1 segments, so threadCount tasks cover the whole list.
        // With 45 segments and 20 threads, each task gets 3. Tasks 0 to 14 cover indexes 0 to 44,
        // and the remaining tasks get empty ranges.
        int workThreads = model.getTsList().size()/threadCount + 1;
        if (workThreads == 0){
            workThreads = 1;
            threadCount = model.getTsList().size();
        }

        DLog.debug(tag,"start calculate file size");
        // The latch counts tasks, not segments, so its count must equal the number of tasks
        // submitted below.
        latch = new CountDownLatch(threadCount);

        long t1 = System.currentTimeMillis();

        for (int i = 0; i < threadCount; i++) {
            executor.submit(new SizeDetector(model,domain, i * workThreads, (i + 1) * workThreads));
        }

        // Blocks the calling thread until every task has finished its range.
        latch.await();

        long total = totalSize(model);

        // A negative total means at least one segment still has no size, and each retry probes
        // only those. Starting from 4, the check passes at 4, 3, 2, 1 and 0, so up to five extra
        // rounds run. After that the exception reaches start and is reported through notifyError.
        if(total < 0){
            if(retryCount >= 0){
                retryCount--;
                DLog.debug(tag, "some file may fetch info failed,retry time=" + retryCount);
                return calculateFileSize(model);
            }else{
                throw new RuntimeException("fetch file size error ! out of times");
            }
        }

        // Writing the sizes and the header tags into the cache file lets a later start reload them
        // through hasCachedSizes and skip probing.
        model.setTotalSize(total);
        writeSizes(model);
        writeHeaders(model);
        DLog.debug(tag, "end calculate file size=" + total+" speed time="+(System.currentTimeMillis()-t1)/1000+"sec");
        return total;
    }
    /**
     * Copies the cache file to a .tmp sibling, inserting an #EXT-SIZE line before each segment URI
     * whose size is known. It then replaces the original file with the copy.
     */
    private void writeSizes(M3U8Model model) {
        try {

            File root = new File(getCachePath());

            FileWriter writer = new FileWriter(getCachePath()+".tmp");
            InputStreamReader isr = new InputStreamReader(new FileInputStream(root));
            BufferedReader br = new BufferedReader(isr);
            String line = "";
            String preLine = "";
            while ((line = br.readLine()) != null) {

                if (!line.startsWith("#")) {
                    long size = findTsSize(model,line);
                    // preLine holds the last '#' line seen, so it is checked to avoid tagging a
                    // URI that already has an #EXT-SIZE line just above it. findTsSize returns 0
                    // or -1 for unprobed segments, so those get no tag.
                    if (size > 0&&!preLine.startsWith("#EXT-SIZE")) {
                        writer.append("#EXT-SIZE:" + size);
                        writer.append("\n");
                    }
                    writer.append(line);
                    writer.append("\n");
                }else{
                    writer.append(line);
                    writer.append("\n");
                    preLine = line;
                }
            }
            br.close();
            isr.close();
            writer.flush();
            writer.close();

            root.delete();



            new File(getCachePath()+".tmp").renameTo(new File(getCachePath()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same copy-and-replace pass as writeSizes, but it adds #EXT-TOTAL-SIZE and #EXT-DOMAIN
     * right after #EXTM3U. readCachedModel keeps the last #EXT-DOMAIN it reads, so the tag written
     * here overrides the one fetchModel put before #EXTM3U.
     */
    private void writeHeaders(M3U8Model model) {
        try {

            File root = new File(getCachePath());
            FileWriter writer = new FileWriter(getCachePath()+".tmp");
            InputStreamReader isr = new InputStreamReader(new FileInputStream(root));
            BufferedReader br = new BufferedReader(isr);
            String line = "";

            while ((line = br.readLine()) != null) {
                if (line.startsWith("#")) {
                    writer.append(line);
                    writer.append("\n");
                    if(line.startsWith("#EXTM3U")){
                        writer.append("#EXT-TOTAL-SIZE:"+model.getTotalSize());
                        writer.append("\n");
                        writer.append("#EXT-DOMAIN:" + model.getDomain());
                        writer.append("\n");
                    }
                }else{
                    writer.append(line);
                    writer.append("\n");
                }
            }
            br.close();
            isr.close();
            writer.flush();
            writer.close();

            root.delete();



            new File(getCachePath()+".tmp").renameTo(new File(getCachePath()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by every SizeDetector after each probe. Being synchronized keeps listener calls
     * serialized, and each call rescans the whole list to count known sizes.
     */
    private synchronized void notifyProgress() {
        if (listener != null && listener.get() != null) {
            listener.get().onProgress(countDetected(model), model.getTsList().size());
        }
    }

    /**
     * Runs synchronously on the caller's thread and returns the finished model. On failure it
     * returns null or the partly built model, after calling notifyError.
     */
    public M3U8Model start(String url, int threadCount,int retryCount, WeakReference<IM3U8ParserListener> listener) {
        try {
            this.threadCount = threadCount;
            this.url = url;
            this.listener = listener;
            // Creates a new fixed pool for each call, sized to threadCount, which runs the
            // SizeDetector tasks.
            this.executor = Executors.newFixedThreadPool(threadCount);
            model = fetchModel(url);
            this.retryCount = retryCount;
            // Probing runs only when the loaded model lacks a positive total or a domain. A cache
            // file left by a completed earlier run has both, so start goes straight to offsets.
            if (model.getTotalSize() <= 0 || TextUtils.isEmpty(model.getDomain())) {
                calculateFileSize(model);
            }
            computeOffsets();
            notifyFinished();
            return model;
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(e);
        }
        return model;
    }

    /**
     * Both the connect and read timeouts are 300000 ms, or five minutes per probe.
     */
    private int connectTimeout() {
        return 300000;
    }

    private int readTimeout() {
        return 300000;
    }

    /**
     * Any cache file that holds at least one #EXT-SIZE value is reused without network access.
     * Otherwise the playlist is downloaded into the cache file line by line.
     */
    private M3U8Model fetchModel(String url) throws Exception {
        if (hasCachedSizes()){
            return readCachedModel(null,url);
        }
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();

        String domain = url.substring(0, url.lastIndexOf("/") + 1);

        String root = Uri.parse(domain).getScheme() + "://" + Uri.parse(domain).getHost();

        if (http.getResponseCode() == 200) {
            BufferedReader br = new BufferedReader(new InputStreamReader(http.getInputStream()));
            String line = "";

            FileWriter writer = new FileWriter(getCachePath());

            while ((line = br.readLine()) != null) {

                // For a master playlist, the URI on the line after the first #EXT-X-STREAM-INF is
                // resolved and fetched recursively, so the first listed variant is used.
                // getCachePath still uses the original url field, so the variant's playlist is
                // written to the same cache file.
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    line = br.readLine();
                    br.close();
                    writer.close();
                    if (line.startsWith("/")) {
                        return fetchModel(root + line);
                    } else {
                        return fetchModel(domain + line);
                    }
                }

                // An #EXT-DOMAIN line is placed just before #EXTM3U so a later reload from cache
                // knows the playlist directory.
                if (line.startsWith("#EXTM3U")) {
                    writer.append("#EXT-DOMAIN:" + domain);
                    writer.append("\n");
                }

                writer.append(line);
                writer.append("\n");
            }

            br.close();
            writer.flush();
            writer.close();
            // The model is built by re-reading the file that was just written, not from the
            // network stream.
            return readCachedModel(domain,url);
        } else {
            throw new IOException("HTTP " + http.getResponseCode() + " for " + url);
        }
    }

    /**
     * The file name is the MD5 of the url field, giving one cache file per playlist URL. The url
     * field must therefore be set before any cache access.
     */
    private String getCachePath() {
        return GlobalApp.getContext().getExternalCacheDir().getPath() + "/" + Md5Utils.md5(url) + ".txt";
    }

    /**
     * Returns true only when the cache file exists and an #EXT-SIZE line has text after the tag. A
     * read error counts as having no cache.
     */
    private boolean hasCachedSizes() {
        File root = new File(getCachePath());
        if (root.exists()) {
            String line = "";
            String sizeStr = "";
            try {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(root));
                BufferedReader br = new BufferedReader(isr);
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("#EXT-SIZE:")) {
                        sizeStr = line.substring(10);
                        break;
                    }
                }
                br.close();
                isr.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return TextUtils.isEmpty(sizeStr)?false:true;
        }
        return false;
    }

    /**
     * Rebuilds the segment list from the cache file. Tag lines set a pending duration and size,
     * and each line not starting with '#' becomes a Ts that takes them. Returns null if the file
     * cannot be read.
     */
    public M3U8Model readCachedModel(String domain,String url) {
        try {
            M3U8Model model = new M3U8Model();
            model.setUrl(url);
            model.setDomain(domain);
            File root = new File(getCachePath());

            InputStreamReader isr = new InputStreamReader(new FileInputStream(root));
            BufferedReader br = new BufferedReader(isr);
            String line = "";
            float duration = 0;
            long size = 0;
            while ((line = br.readLine()) != null) {

                if (!line.startsWith("#")) {
                    M3U8Model.Ts ts = new M3U8Model.Ts();
                    ts.setUrl(line);
                    ts.setDuration(duration);
                    ts.setSize(size);

                    ts.setSize(size);
                    model.addTs(ts);
                    // each segment starts with fresh duration and size
                    duration = 0;
                    size = 0;
                }else{
                    // For "#EXTINF:9.76,title", the text between the tag and the first comma gives
                    // 9.76. An unparsable number leaves the duration at 0.
                    if (line.startsWith("#EXTINF:")) {
                        line = line.substring("#EXTINF:".length());
                        if (line.indexOf(",") != -1) {
                            line = line.substring(0, line.indexOf(","));
                        }
                        duration = 0;
                        try {
                            duration = Float.parseFloat(line);
                        } catch (Exception e) {

                        }
                    }
                    // A later #EXT-DOMAIN replaces an earlier one and overrides the domain
                    // argument.
                    if (line.startsWith("#EXT-DOMAIN:")) {
                        line = line.substring("#EXT-DOMAIN:".length());
                        model.setDomain(line);
                    }
                    if (line.startsWith("#EXT-TOTAL-SIZE:")) {
                        line = line.substring("#EXT-TOTAL-SIZE:".length());
                        try {
                            model.setTotalSize(Long.parseLong(line));
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    // For example, "#EXT-SIZE:1048576" sets the pending size of the next segment
                    // to 1048576. Unparsable text leaves 0, which totalSize later treats as
                    // unknown.
                    if (line.startsWith("#EXT-SIZE:")) {
                        line = line.substring("#EXT-SIZE:".length());
                        size = 0;
                        try {
                            size = Long.parseLong(line);
                        } catch (Exception e) {

                        }
                    }
                }

            }

            br.close();
            isr.close();
            return model;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds a segment by the exact URI text stored in the model. Returns -1 when nothing matches
     * or there is no model.
     */
    public long findTsSize(M3U8Model model,String url) {
        long size = -1;
        if (model == null) return size;
        if (model.getTsList() == null) return size;
        List<M3U8Model.Ts> _ts = model.getTsList();
        for (M3U8Model.Ts ts : _ts) {
            if (TextUtils.equals(ts.getUrl(), url)) {
                return ts.getSize();
            }
        }

        return size;
    }

    /**
     * Sums all segment sizes, but returns -1 as soon as any size is 0 or less, which
     * calculateFileSize treats as a failed round. An empty list totals 0.
     */
    private synchronized long totalSize(M3U8Model model) {
        long total = 0;
        if (model == null) {
            return total;
        }
        if (model.getTsList().isEmpty()) {
            return total;
        }
        for (int i = 0; i < model.getTsList().size(); i++) {
            if (model.getTsList().get(i).getSize() > 0) {
                total += model.getTsList().get(i).getSize();
            }else{
                DLog.log("get file size error,url="+ model.getDomain() +model.getTsList().get(i).getUrl());
                return -1L;
            }
        }
        return total;
    }

    /**
     * Clears running so probe loops end, then interrupts pool threads with shutdownNow. Sizes
     * probed so far are saved before the fields are dropped. writeSizes must run before url is
     * cleared, because the cache path is derived from url.
     */
    public void stop() {
        running = false;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
            writeSizes(model);
        }
        model = null;
        latch = null;
        url = null;
    }

    /**
     * Passes a failure from start to the listener if the listener can still be reached.
     */
    private synchronized void notifyError(Exception e) {
        if (listener != null && listener.get() != null) {
            listener.get().onError(e);
        }
    }
}
