/*
 * Drives the web browser screen under Robolectric, reading what it loads and shows through the
 * shadow of its HiveWebView. Page events are raised by calling the recorded WebViewClient or
 * WebChromeClient by hand. The page history and favourites are stored with DBFlow, initialised in
 * setUp, and lists that fill later are polled with await(). open() starts ActivityWeb with a "url"
 * extra, while other tests reach it through ActivityTab. tearDown takes any controller a test
 * built through pause, stop and destroy, and the mini-bubble test also releases the shared
 * ESWebView it leaves behind.
 */
package com.galvivo.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.ActivityTab;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.event.WebEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.WebSearchEngine;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.tools.R;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPTools;
import com.galvivo.views.MinWebFloatView;
import com.galvivo.views.SampleDialog;
import com.galvivo.web.pop.PopLayout;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.greenrobot.eventbus.EventBus;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/** ActivityWeb with its shared ESWebView: search, page history, favourite, sniffer panel, mini bubble. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {
    private Application app;
    private ActivityController<ActivityWeb> controller;

    /**
     * Polls the condition for up to 5 s of real time. Each turn advances the virtual main-looper
     * clock by 20 ms and sleeps 10 ms of real time, so work on other threads can finish. Exceeding
     * the limit throws an AssertionError.
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalApp.init(app);
        // WebHistoryService and WebFavoriteService below read and write through DBFlow, which
        // needs this before any query.
        FlowManager.init(app);
    }

    @After
    public void tearDown() {
        // Only tests that built ActivityWeb set controller.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private ActivityWeb open(String url) throws Exception {
        controller = Robolectric.buildActivity(ActivityWeb.class, new Intent(app, ActivityWeb.class).putExtra("url", url)).setup();
        // Lets 400 ms of posted and delayed setup work run before the activity is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return controller.get();
    }

    @Test
    public void searchesWithTheSavedEngineOpensAddressesAndKeepsHistoryAndFavourite() throws Exception {
        // The engine list comes from global config under "config.web.search", falling back to the
        // built-in defaults. The last entry is chosen so the test does not pass merely because the
        // default engine is used.
        List<WebSearchEngine> engines = GlobalConfig.getInstance().getList("config.web.search", WebSearchEngine.class, GCDefaultConst.getDefaultSearchEngines());
        WebSearchEngine chosen = engines.get(engines.size() - 1);
        SPTools.getInstance().putString("web_search_engine", chosen.getUrl());
        ActivityWeb activity = open("cats");
        // Text that is not an address is shown as typed.
        assertEquals("cats", ((TextView) activity.findViewById(R.id.text_url)).getText().toString());
        assertEquals(chosen.getName(), ((TextView) activity.findViewById(R.id.tv_search_name)).getText().toString());
        int[] name = new int[2], words = new int[2]; // the engine's name and the words stand apart
        activity.findViewById(R.id.tv_search_name).getLocationOnScreen(name);
        activity.findViewById(R.id.text_url).getLocationOnScreen(words);
        // The address text must start at least 8 px past the right edge of the engine name.
        assertTrue(words[0] >= name[0] + activity.findViewById(R.id.tv_search_name).getWidth() + 8);
        HiveWebView web = activity.findViewById(R.id.web_view);
        // a hot word or history tap: the event's content is what is searched (no looper turn, so
        // the page-script timer loads nothing in between)
        WebEvent event = new WebEvent(0);
        // The event's content is the search text.
        event.content = "dogs";
        EventBus.getDefault().post(event);
        // The engine's URL template gets the words in place of {keyword}.
        assertEquals(chosen.getUrl().replace("{keyword}", "dogs"), shadowOf(web).getLastLoadedUrl());

        EditText edit = activity.findViewById(R.id.edit_url);
        edit.setText("example.com");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("http://www.example.com", shadowOf(web).getLastLoadedUrl());

        // A page start is what records history; the newest entry must be this URL.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.example.com", null);
        assertEquals("http://www.example.com", WebHistoryService.getLatest(1).get(0).getSiteUrl());
        // The star saves the current page as a favourite and shows itself as selected.
        activity.findViewById(R.id.iv_favorite).performClick();
        assertNotNull(WebFavoriteService.findByUrl("http://www.example.com"));
        assertTrue(activity.findViewById(R.id.iv_favorite).isSelected());

        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Example Domain");
        // The page title replaces the address in the bar.
        assertEquals("Example Domain", ((TextView) activity.findViewById(R.id.text_url)).getText().toString());

        // The back button goes back only when the web view can, so canGoBack is forced to true and
        // one goBack is expected.
        shadowOf(web).setCanGoBack(true);
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void downloadsTabBarOpensTheBrowserThatSearchesLoadsTypedCaseListsVisitsAndShowsTheStar() throws Exception {
        // The second built-in engine is expected to be named "BING" and search as
        // bing.com/search?q=.
        WebSearchEngine bing = GCDefaultConst.getDefaultSearchEngines().get(1);
        SPTools.getInstance().putString("web_search_engine", bing.getUrl());
        ActivityTab tab = Robolectric.buildActivity(ActivityTab.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(tab).getLastRequestedPermission();
        // Both requested permissions are denied, -1 being PackageManager.PERMISSION_DENIED; the
        // array length assumes two were asked for.
        tab.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        ((LinearLayout) tab.findViewById(R.id.layout_tabs)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The downloads page fragment is looked up under the tag "f2".
        View header = tab.getSupportFragmentManager().findFragmentByTag("f2").requireView().findViewById(R.id.layout_main_header);
        View lists = ((ViewGroup) header.getParent()).getChildAt(1);
        // The list below the header must start, with its translation applied, exactly at the
        // header's bottom edge.
        assertEquals(header.getBottom(), lists.getTop() + lists.getTranslationY(), 0);
        View bar = header.findViewById(R.id.layout_web_search);
        assertEquals("BING", ((TextView) bar.findViewById(R.id.tv_search_name)).getText().toString());
        bar.performClick();
        // The search bar only records an ActivityWeb intent, so the browser is built from it here.
        controller = Robolectric.buildActivity(ActivityWeb.class, shadowOf(tab).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ActivityWeb activity = controller.get();
        HiveWebView web = activity.findViewById(R.id.web_view);
        EditText edit = activity.findViewById(R.id.edit_url);
        edit.setText("cats");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://www.bing.com/search?q=cats", shadowOf(web).getLastLoadedUrl());
        String page = "https://Two.test/Docs/Page.HTML";
        edit.setText(page);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A typed address with a scheme is loaded unchanged, its upper-case letters kept.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);

        ImageView star = activity.findViewById(R.id.iv_favorite);
        star.performClick();
        // The first click shows the "on" icon and the second the "off" icon, so the star toggles
        // the favourite.
        assertEquals(R.mipmap.icon_web_fav_on, shadowOf(star.getDrawable().getCurrent()).getCreatedFromResId());
        star.performClick();
        assertEquals(R.mipmap.icon_web_fav_off, shadowOf(star.getDrawable().getCurrent()).getCreatedFromResId());

        // Focusing the address field brings up the recent list, whose first row must be the page
        // just started.
        edit.requestFocus();
        RecyclerView recent = activity.findViewById(R.id.web_history_layout).findViewById(R.id.recycler_view);
        await(() -> recent.getChildCount() > 0
                && page.equals(((TextView) recent.getChildAt(0).findViewById(R.id.tv_info)).getText().toString()));
    }

    @Test
    public void sniffedMediaAndMagnetsAreListedWithTheirUrls() throws Exception {
        ActivityWeb activity = open(null);
        HiveWebView web = activity.findViewById(R.id.web_view);
        // Page HTML reaches the app through the JavaScript interface named "HTMLOUT", here fed
        // directly.
        WebUrlHandler bridge = (WebUrlHandler) shadowOf(web).getJavascriptInterface("HTMLOUT");
        bridge.processHTML("<a href=\"http://h.test/v/clip.mp4\">clip</a> <p>magnet:?xt=urn:btih:abc&dn=x </p>");
        PopLayout pop = activity.findViewById(R.id.pop_layout);
        // Two items are expected: the .mp4 link and the magnet, which is cut to its xt part, so
        // "&dn=x" does not survive.
        await(() -> pop.buildCardItems(null).size() == 2);
        assertEquals("http://h.test/v/clip.mp4", ((UrlModel) pop.buildCardItems(null).get(0).data).url);
        assertEquals("magnet:?xt=urn:btih:abc", ((UrlModel) pop.buildCardItems(null).get(1).data).url);

        // the listed link's download action opens the new-download dialog with the link
        RecyclerView list = pop.findViewById(R.id.recycler_view);
        // The rows may bind after the items exist, so the test waits for both.
        await(() -> list.getChildCount() == 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView ext = list.getChildAt(i).findViewById(R.id.tv_ext);
            // The row is found by its extension text rather than by position.
            if (ext.getText().toString().endsWith(".mp4")) {
                list.getChildAt(i).findViewById(R.id.iv_right).performClick();
            }
        }
        SampleDialog dialog = (SampleDialog) ShadowDialog.getLatestDialog();
        // The dialog's first content child holds the link to download.
        assertEquals("http://h.test/v/clip.mp4", ((EditText) dialog.holder.contentContainer.getChildAt(0)).getText().toString());
    }

    @Test
    public void closingShowsTheMiniBubbleWhichReopensThePage() throws Exception {
        ActivityTab tab = Robolectric.buildActivity(ActivityTab.class).setup().get();
        // The bubble lives in ActivityTab, which stays alive while ActivityWeb is opened over it.
        MinWebFloatView bubble = tab.findViewById(R.id.web_float_view);
        ActivityWeb activity = open(null);
        activity.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(View.VISIBLE, bubble.getVisibility());

        // Showing the bubble must hide it and start ActivityWeb again from the tab.
        bubble.onShow();
        await(() -> bubble.getVisibility() == View.GONE);
        assertEquals(ActivityWeb.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        // The ESWebView instance is destroyed and released so it does not carry over into other
        // tests.
        ESWebView.getInstance().onDestroy();
        ESWebView.releaseInstance();
    }

    @Test
    public void aPageWhoseCertificateFailsIsNotLoaded() throws Exception {
        HiveWebView web = open(null).findViewById(R.id.web_view);
        boolean[] proceeded = new boolean[1], cancelled = new boolean[1];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        // The certificate is valid from 0 ms to 1 ms after the epoch, so it is long expired.
        SslCertificate expired = new SslCertificate("expired.test", "expired.test", new Date(0), new Date(1));
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, new SslError(SslError.SSL_EXPIRED, expired, "https://expired.test/"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button of the SSL dialog must cancel the load and never proceed.
        assertTrue(cancelled[0]);
        assertFalse(proceeded[0]);
    }
}
