/*
 * Tests the HLS path against a FileServer. It serves a master playlist that points to a media
 * playlist of three segments, whose bytes join to the 300-byte array all. The parser is checked
 * for following the master, sizing and placing segments, and caching those sizes. M3U8ProxyServer
 * is checked for serving the joined segments as one file with Range answers. The full flow through
 * ActivityDownload and Aria must save it as one file, or end in a failure toast. Each test gets a
 * fresh FileServer and a proxy on a newly found free port.
 */
package com.galvivo.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.download.http.HttpRequest;
import com.galvivo.download.m3u8.IM3U8ParserListener;
import com.galvivo.download.m3u8.M3U8DownloadParser;
import com.galvivo.download.m3u8.M3U8Model;
import com.galvivo.download.m3u8.M3U8ProxyServer;
import com.galvivo.net.ServerRule;
import com.galvivo.utils.GlobalApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class M3U8ProxyTest {
    private FileServer hls;
    /**
     * Filled with i * 7 (wrapping as a byte) and cut into segments a = [0,100), b = [100,250) and
     * c = [250,300).
     */
    private final byte[] all = new byte[300];

    @Before
    public void setUp() throws IOException {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < all.length; i++) all[i] = (byte) (i * 7);
        hls = new FileServer();
        // One variant, named relative to the master's directory.
        hls.files.put("/hls/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1\nlow/index.m3u8\n".getBytes(StandardCharsets.UTF_8));
        // Segment links come in two forms, relative ("a.ts") and root-absolute ("/hls/low/b.ts");
        // both must resolve to files under /hls/low/.
        hls.files.put("/hls/low/index.m3u8", ("#EXTM3U\n#EXTINF:4.0,\na.ts\n#EXTINF:6.0,\n/hls/low/b.ts\n"
                + "#EXTINF:2.0,\nc.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        hls.files.put("/hls/low/a.ts", Arrays.copyOfRange(all, 0, 100));
        hls.files.put("/hls/low/b.ts", Arrays.copyOfRange(all, 100, 250));
        hls.files.put("/hls/low/c.ts", Arrays.copyOfRange(all, 250, 300));
        // Binding port 0 and closing it finds a port that is free for now; the proxy binds it
        // later.
        try (ServerSocket free = new ServerSocket(0)) {
            M3U8ProxyServer.port = free.getLocalPort();
        }
        ReflectionHelpers.setStaticField(M3U8ProxyServer.class, "instance", null); // a proxy on this test's port
    }

    @After
    public void tearDown() throws Exception {
        hls.stop();
    }

    @Test
    public void parserFollowsMasterAndSizesSegments() {
        String url = hls.url("/hls/master.m3u8");
        String[] done = new String[1];
        IM3U8ParserListener listener = new IM3U8ParserListener() {
            public void onProgress(int downloaded, int all) { }
            public void onSuccess(String downloadUrl) { done[0] = downloadUrl; }
            public void onError(Exception e) { throw new AssertionError(e); }
        };
        // Parses in the calling thread: the model is returned, and onSuccess has already run when
        // start returns.
        M3U8Model model = new M3U8DownloadParser().start(url, 2, 2, new WeakReference<>(listener));
        // 100 + 150 + 50 = 300.
        assertEquals(300, model.getTotalSize());
        assertEquals(3, model.getTsList().size());
        // The domain is the media playlist's directory, not the master's.
        assertEquals(hls.url("/hls/low/"), model.getDomain());
        // Offsets are running sums of the sizes: 0, 100, 250.
        assertEquals(250, model.getTsList().get(2).getOffset());
        assertEquals(150, model.getTsList().get(1).getSize());
        assertEquals(M3U8ProxyServer.getInstance().getDownloadUrl(url), done[0]);
        // the sizes are now cached beside the playlist: a second parse reads them back
        M3U8Model cached = new M3U8DownloadParser().start(url, 2, 2, null);
        assertEquals(300, cached.getTotalSize());
        // b's offset, 100, is read back from the cache.
        assertEquals(100, cached.getTsList().get(1).getOffset());
    }

    @Test
    public void proxyJoinsSegmentsWithRanges() throws Exception {
        String proxied = M3U8ProxyServer.getInstance().getDownloadUrl(hls.url("/hls/master.m3u8"));
        HttpURLConnection whole = open(proxied, null);
        // With no Range, all 300 bytes come with 200.
        assertEquals(200, whole.getResponseCode());
        assertEquals(300, whole.getContentLength());
        assertArrayEquals(all, read(whole.getInputStream()));

        // 90-259 takes the last 10 bytes of a, all 150 of b and the first 10 of c: 170 bytes in
        // all.
        HttpURLConnection middle = open(proxied, "bytes=90-259");
        assertEquals(206, middle.getResponseCode());
        assertEquals("bytes 90-259/300", middle.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(all, 90, 260), read(middle.getInputStream()));

        assertEquals(206, open(proxied, "bytes=0-").getResponseCode()); // Aria's first ask: resumable

        // An open end runs to byte 299: 180 bytes, starting 20 bytes into b.
        HttpURLConnection tail = open(proxied, "bytes=120-");
        assertEquals(206, tail.getResponseCode());
        assertArrayEquals(Arrays.copyOfRange(all, 120, 300), read(tail.getInputStream()));
    }

    @Test
    public void playlistLinkDownloadsAsOneFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 100_000, 50_000, 50_000);
        String url = hls.url("/hls/master.m3u8");
        ActivityDownload.start(app, url);
        Robolectric.buildActivity(ActivityDownload.class, shadowOf(app).getNextStartedActivity()).setup();
        String proxied = M3U8ProxyServer.getInstance().getDownloadUrl(url);
        DownloadEntity[] done = new DownloadEntity[1];
        // Polls until Aria lists the proxied link as complete.
        ServerRule.await(() -> (done[0] = AriaDownloadHandler.getInstance().getDownloadEntity(proxied)) != null
                && done[0].isComplete());
        // The file takes the master playlist's base name with a .ts ending.
        assertEquals("master.ts", new File(done[0].getFilePath()).getName());
        assertArrayEquals(all, Files.readAllBytes(new File(done[0].getFilePath()).toPath()));
    }

    /** A segment that fails ends the body there; the later segments never land at its offset. */
    @Test
    public void failedSegmentEndsTheBodyUnshifted() throws Exception {
        String proxied = M3U8ProxyServer.getInstance().getDownloadUrl(hls.url("/hls/master.m3u8"));
        // The first full read caches the segment sizes, so the second request still knows every
        // offset after b is gone.
        read(open(proxied, null).getInputStream()); // the sizes are cached
        // b now answers 404.
        hls.files.remove("/hls/low/b.ts");
        byte[] got = read(open(proxied, null).getInputStream());
        // Whatever arrives must be a prefix of all. If c's bytes followed a directly, they would
        // sit at offset 100, not match all[100..], and fail.
        assertArrayEquals(Arrays.copyOf(all, got.length), got);
    }

    /** A playlist link that answers 404 ends in a message that it could not be downloaded. */
    @Test
    public void missingPlaylistEndsInAMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This path is not in files, so FileServer answers 404.
        ActivityDownload.start(app, hls.url("/hls/gone.m3u8"));
        Robolectric.buildActivity(ActivityDownload.class, shadowOf(app).getNextStartedActivity()).setup();
        String failed = app.getString(com.galvivo.tools.R.string.download_add_failed);
        ServerRule.await(() -> failed.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void requestLineAndHeadersParse() {
        HttpRequest request = new HttpRequest();
        // The query value is kept percent-encoded.
        request.parseRequestLine("GET /download_m3u8/ab?url=x%3A1&k=v HTTP/1.1");
        request.parseHeader("Host: 127.0.0.1:5000");
        assertEquals("x%3A1", request.getQueryParams().get("url"));
        assertEquals("127.0.0.1:5000", request.getHeaders().get("Host"));
    }

    /**
     * Retries refused connections for up to 10 s, since the proxy may not be listening yet.
     * getResponseCode sends the request.
     */
    private static HttpURLConnection open(String url, String range) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (range != null) c.setRequestProperty("Range", range);
            try {
                c.getResponseCode();
                return c;
            } catch (java.net.ConnectException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(20);
            }
        }
    }

    /**
     * Reads to end of stream, then closes it.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
