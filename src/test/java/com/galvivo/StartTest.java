/*
 * Robolectric tests of the way into the app. ActivitySplash shows the agreement dialog while
 * agreement_agree_flag is false. Otherwise it enters ActivityTab, after a timed wait and a toast
 * when online with no cached config, or after the splash ad when a config is cached. ActivityTab
 * builds three tabs once its permission request is answered, needs two back presses to finish,
 * forwards VIEW intents, and follows EventBus events for two floating views.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.galvivo.base.BaseApplication;
import com.galvivo.event.MiniWebViewEvent;
import com.galvivo.music.event.MusicMiniEvent;
import com.galvivo.music.event.MusicStopEvent;
import com.galvivo.net.ServerRule;
import com.galvivo.tools.R;
import com.galvivo.utils.SPTools;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

/** The start path: splash decisions, the main tabs, double back and VIEW intents. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // With the flag false the splash opens on the agreement dialog; tests that need it
        // accepted set it to true themselves.
        SPTools.getInstance().putBoolean("agreement_agree_flag", false);
        // Clears any cached config, so the splash takes the no-config path unless a test stores
        // one.
        SPTools.getInstance().putString("config.domain.data", "");
    }

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private Dialog agreement() {
        // Latest dialog shown in this test. It must be up, so a missing agreement fails here and
        // not on a null click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstStartOfflineShowsAgreementAndAcceptEnters() {
        offline();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Back during the agreement leaves the splash open; only the dialog buttons end this
        // state.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // btn_right accepts: it stores the flag, starts ActivityTab and finishes the splash, all
        // checked below.
        agreement().findViewById(R.id.btn_right).performClick();
        assertTrue(SPTools.getInstance().getBoolean("agreement_agree_flag", false));
        assertEquals(ActivityTab.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineFinishesWithoutEntering() {
        offline();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        agreement().findViewById(R.id.btn_left).performClick();
        assertFalse(SPTools.getInstance().getBoolean("agreement_agree_flag", false));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineWithoutConfigWaitsOnceThenToastsAndEnters() {
        SPTools.getInstance().putBoolean("agreement_agree_flag", true);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The network is connected by Robolectric's default but no config is cached, so the splash
        // waits. One simulated second lets that wait run out, and both the toast and the start of
        // ActivityTab follow it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityTab.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cachedConfigRunsTheSplashAdThenEnters() {
        SPTools.getInstance().putBoolean("agreement_agree_flag", true);
        SPTools.getInstance().putString("config.domain.data", "{}");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Two simulated seconds are enough for the splash ad to end and ActivityTab to start, with
        // no toast this time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityTab.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static void grantStorage() {
        // Grants both storage permissions on the shadow application, so permission checks in the
        // app see them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static boolean shown(ActivityTab tab, String tag) {
        Fragment f = tab.getSupportFragmentManager().findFragmentByTag(tag);
        // A hidden fragment is still found by its tag, so all three checks are needed: found,
        // added and not hidden.
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void tabsSwitchAndDoubleBackExits() {
        ActivityTab tab = Robolectric.buildActivity(ActivityTab.class).setup().get();
        LinearLayout tabs = tab.findViewById(R.id.layout_tabs);
        // Nothing is granted in this test, so the tab strip stays empty until the permission
        // request is answered.
        assertEquals(0, tabs.getChildCount());
        ShadowActivity.PermissionsRequest request = shadowOf(tab).getLastRequestedPermission();
        // Each -1 is PackageManager.PERMISSION_DENIED, one per requested permission; the three
        // tabs are still built after this refusal.
        tab.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        ShadowLooper.idleMainLooper();
        assertEquals(3, tabs.getChildCount());
        // f1 is both the first tab view's tag and its fragment's tag; f2 and f3 follow the same
        // way.
        assertEquals("f1", tabs.getChildAt(0).getTag());
        assertTrue(shown(tab, "f1"));
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(tab, "f2"));
        assertFalse(shown(tab, "f1"));
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(tab, "f3"));
        assertFalse(shown(tab, "f2"));

        // The same ACTION_DOWN event goes straight to onKeyDown twice with no time passing in
        // between, so the second press falls inside the exit window the first opens.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(tab.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(tab.isFinishing());
    }

    @Test
    public void firstStartWithTheServerEntersAfterTheAgreementWithoutAToast() throws Throwable {
        // ServerRule is run by hand: before() starts it, and the finally block calls after() even
        // when an assertion fails.
        ServerRule server = new ServerRule();
        server.before();
        try {
            ((BaseApplication) RuntimeEnvironment.getApplication()).initGlobalConfig();
            ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
            // Waits until the fetched config is stored. The agreement flag is still false from
            // setUp, so the dialog stays up meanwhile.
            ServerRule.await(() -> !SPTools.getInstance().getString("config.domain.data", "").isEmpty());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            agreement().findViewById(R.id.btn_right).performClick();
            assertEquals(ActivityTab.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // With the config stored before acceptance, entering shows no toast, unlike the online
            // no-config case.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            server.after();
        }
    }

    @Test
    public void viewIntentsForAFileAndALinkResolveToTheTabsAndOpenWithoutAToast() throws Exception {
        // A few bytes of text under an .mp4 name; matching uses only the file URI and the
        // video/mp4 type.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        try (FileWriter w = new FileWriter(file)) {
            w.write("hello");
        }
        grantStorage();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent[] intents = {new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/mp4").setPackage(pkg),
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page")).setPackage(pkg)};
        String[] screens = {"com.galvivo.player.HivePlayerActivity", "com.galvivo.web.ActivityWeb"};
        for (int i = 0; i < intents.length; i++) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intents[i], 0);
            assertEquals(ActivityTab.class.getName(), info.activityInfo.name);
            intents[i].setClassName(pkg, info.activityInfo.name);
            ActivityTab tab = Robolectric.buildActivity(ActivityTab.class, intents[i]).setup().get();
            // During setup ActivityTab forwards the file to the player screen and the link to the
            // web screen, pairing intents and screens by index.
            assertEquals(screens[i], shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
            // Reads the latest toast of the whole test, so a toast from the first pass also fails
            // the second.
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void miniPlayerAndWebBubbleFollowTheirEvents() {
        grantStorage();
        ActivityTab tab = Robolectric.buildActivity(ActivityTab.class).setup().get();
        View music = tab.findViewById(R.id.music_view);
        View bubble = tab.findViewById(R.id.web_float_view);
        // The asserts follow the posts with no looper idle, so ActivityTab's subscribers must run
        // inside post on this main thread.
        EventBus.getDefault().post(new MusicMiniEvent());
        EventBus.getDefault().post(new MiniWebViewEvent(true));
        assertEquals(View.VISIBLE, music.getVisibility());
        assertEquals(View.VISIBLE, bubble.getVisibility());
        EventBus.getDefault().post(new MusicStopEvent());
        EventBus.getDefault().post(new MiniWebViewEvent(false));
        assertEquals(View.GONE, music.getVisibility());
        assertEquals(View.GONE, bubble.getVisibility());
        // The default bus outlives this test; dropping sticky events keeps any left here from
        // reaching later tests.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
