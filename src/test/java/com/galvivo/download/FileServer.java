/*
 * Runs a small HTTP/1.1 file server for tests. A daemon thread accepts connections on a free
 * loopback port and hands each socket to its own thread. That thread reads one request, looks its
 * path up in files, and writes a 200, 206, 404 or 416 answer. files is read on every request, so
 * tests may add or remove bodies while the server runs. slowStepMillis may also change
 * mid-transfer. stop ends the accept loop, while answers already running carry on.
 */
package com.galvivo.download;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves in-memory files on 127.0.0.1 with GET, HEAD and single "bytes=a-b" Range answers; header
 * names go out as written (Aria reads them case by case). One request a connection.
 */
class FileServer {
    /**
     * Keyed by the request target exactly as sent, so a query string would be part of the key. A
     * concurrent map because tests write it while answer threads read it.
     */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Pause in ms after each 4 KB step of a "slow" file. */
    volatile int slowStepMillis = 10;
    private final ServerSocket server;

    FileServer() throws IOException {
        // Port 0 lets the system pick a free port. The backlog is 50, and the socket is bound to
        // loopback only.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    // Throws once stop closes the socket, which ends this thread.
                    Socket socket = server.accept();
                    new Thread(() -> answer(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        // A daemon, so a forgotten server does not keep the JVM alive.
        accept.setDaemon(true);
        accept.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getLocalPort() + path;
    }

    void stop() throws IOException {
        server.close();
    }

    private void answer(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            // "METHOD TARGET VERSION": request[0] is the method, request[1] the path.
            String[] request = in.readLine().split(" ");
            String range = null;
            // Headers run until the blank line. Only Range is kept, its name matched in any case.
            for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                // substring(6) drops "range:".
                if (line.toLowerCase().startsWith("range:")) range = line.substring(6).trim();
            }
            byte[] body = files.get(request[1]);
            OutputStream out = s.getOutputStream();
            if (body == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            // Without a usable Range, the whole body is sent.
            int start = 0, end = body.length - 1;
            StringBuilder head = new StringBuilder();
            // Only the form "bytes=a-" or "bytes=a-b" is read; any other Range value gets the
            // whole body with 200.
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            if (m != null && m.find()) {
                start = Integer.parseInt(m.group(1));
                // The end is clamped to the last byte: on 300 bytes, "bytes=90-400" becomes
                // 90-299.
                if (!m.group(2).isEmpty()) end = Math.min(end, Integer.parseInt(m.group(2)));
                // For example, "bytes=300-" on 300 bytes gives start 300 > end 299.
                if (start > end) {
                    out.write("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                // For example, "bytes 90-259/300".
                head.append("HTTP/1.1 206 Partial Content\r\nContent-Range: bytes ").append(start).append('-').append(end)
                        .append('/').append(body.length).append("\r\n");
            } else {
                head.append("HTTP/1.1 200 OK\r\n");
            }
            head.append("Accept-Ranges: bytes\r\nContent-Type: application/octet-stream\r\nConnection: close\r\nContent-Length: ")
                    .append(end - start + 1).append("\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            // "slow" files trickle out in 4 KB steps, so a test can act while they run
            int step = request[1].contains("slow") ? 4096 : body.length;
            // HEAD gets the headers only. With start 0, end 9999 and 4096-byte steps, the writes
            // are 4096, 4096 and 1808 bytes.
            for (int i = start; !"HEAD".equals(request[0]) && i <= end; i += step) {
                out.write(body, i, Math.min(step, end - i + 1));
                // Only slow files larger than one step pause; others go out in one write.
                if (step < body.length) Thread.sleep(slowStepMillis);
            }
            out.flush();
        } catch (IOException | InterruptedException | RuntimeException ignored) {
            // the client went away
        }
    }
}
