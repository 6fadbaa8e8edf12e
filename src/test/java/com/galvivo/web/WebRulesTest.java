/*
 * Checks the web rules through their static and singleton entry points, with GlobalApp set up.
 * getUrlScore keeps a URL with 0 and rejects it with -1. WebUrlHandler reports newly sniffed media
 * to its listener, and WebViewClientProxy answers ad requests itself. The download broadcast
 * starts one screen for magnets and another for other links, posting a sticky SwitchDownloadEvent
 * each time.
 */
package com.galvivo.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galvivo.bt.ActivityAddTorrent;
import com.galvivo.download.ActivityDownload;
import com.galvivo.event.ESCommonReceiver;
import com.galvivo.event.SwitchDownloadEvent;
import com.galvivo.third.web.WebViewClientProxy;
import com.galvivo.utils.GlobalApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Sniffer URL rules, the ad filter and the download receiver's routing. */
@RunWith(RobolectricTestRunner.class)
public class WebRulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalApp.init(app);
    }

    @Test
    public void urlScoreKeepsMagnetsAndMediaFiles() {
        assertEquals(0, WebUrlTools.getUrlScore("magnet:?xt=urn:btih:abc"));
        // The extension match ignores case, but the scheme counts: the same file over ftp gets -1
        // below.
        assertEquals(0, WebUrlTools.getUrlScore("http://h.test/a.MP4"));
        assertEquals(-1, WebUrlTools.getUrlScore("http://h.test/page"));
        assertEquals(-1, WebUrlTools.getUrlScore("ftp://h.test/a.mp4"));
        assertEquals(-1, WebUrlTools.getUrlScore(new String("")));
        assertEquals(-1, WebUrlTools.getUrlScore(null));
    }

    @Test
    public void sniffedUrlIsReportedOnceWithItsUrlAndEmbeddedUrlsAreTaken() {
        List<UrlModel> found = new ArrayList<>();
        WebUrlHandler.OnDetectorListener listener = (url, model) -> found.add(model);
        WebUrlHandler handler = WebUrlHandler.getInstance();
        // The handler is a shared singleton. Clearing first keeps a URL seen earlier from making
        // the first add return false, and the clear at the end leaves it empty again.
        handler.clearCache();
        handler.setListener(listener);
        assertTrue(handler.addSniffedUrl("http://h.test/a.mp4"));
        // A repeat returns false and reports nothing, so found index 1 is the embedded file.
        assertFalse(handler.addSniffedUrl("http://h.test/a.mp4"));
        assertTrue(handler.addSniffedUrl("http://h.test/play?u=http://h.test/b.mkv"));
        assertEquals("http://h.test/a.mp4", found.get(0).url);
        assertEquals("a.mp4", found.get(0).title);
        assertEquals("http://h.test/b.mkv", found.get(1).url);
        handler.clearCache();
    }

    @Test
    public void adRequestsGetAnEmptyAnswer() {
        WebView view = new WebView(app);
        WebViewClientProxy client = new WebViewClientProxy();
        // A non-null response means the proxy answers the ad script itself; null, as for app.js,
        // lets the WebView load the request normally.
        assertNotNull(client.shouldInterceptRequest(view, "https://pagead2.googlesyndication.com/ads.js"));
        assertNull(client.shouldInterceptRequest(view, "https://h.test/app.js"));
    }

    @Test
    public void magnetsGoToAddTorrentOtherLinksToDownloads() {
        // Drops any sticky event left over so that the isBt checks read this method's broadcasts.
        EventBus.getDefault().removeStickyEvent(SwitchDownloadEvent.class);
        ESCommonReceiver.Companion.sendDownloadBroadcast(app, "magnet:?xt=urn:btih:abc");
        // The broadcast is handled on the main looper, which must be idled before the started
        // activity can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityAddTorrent.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(EventBus.getDefault().getStickyEvent(SwitchDownloadEvent.class).isBt());

        ESCommonReceiver.Companion.sendDownloadBroadcast(app, "ftp:/h.test/f.zip");
        shadowOf(Looper.getMainLooper()).idle();
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityDownload.class.getName(), other.getComponent().getClassName());
        assertEquals("ftp://h.test/f.zip", other.getStringExtra("url"));
        // The second broadcast replaced the sticky event, now with isBt false.
        assertFalse(EventBus.getDefault().getStickyEvent(SwitchDownloadEvent.class).isBt());
    }
}
