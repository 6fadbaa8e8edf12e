/*
 * Drives the two list screens and the sniffer page under Robolectric. Each list test seeds two
 * pages through its service and starts the screen with its static start method. openAndDelete then
 * removes the older row and opens the newer one, after which the test checks what the service
 * still holds. startNext builds each captured start intent into a running activity, so the screens
 * get the extras they were started with.
 */
package com.galvivo.web;

import static com.galvivo.web.WebBrowserTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.ActivityCommonManagerWeb;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.personal.ActivityFavWeb;
import com.galvivo.personal.ActivityWebHistory;
import com.galvivo.personal.setting.FragmentSettingSniffer;
import com.galvivo.tools.R;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.widgets.setting.SettingSwitchView;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web history and favourites screens (list, open, delete) and the sniffer settings page. */
@RunWith(RobolectricTestRunner.class)
public class WebListsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalApp.init(app);
        FlowManager.init(app);
    }

    /**
     * Pops the next intent Robolectric recorded as started and fails unless it targets cls. It
     * then builds cls from that same intent through setup(), which takes it to resumed. With no
     * pending start the intent is null and getComponent fails.
     */
    private Activity startNext(Class<? extends Activity> cls) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void openAndDelete(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 2);
        // Row 1 is a.test: once it is closed, the remaining row 0 opens b.test, so the lists show
        // the newest page first.
        list.getChildAt(1).findViewById(R.id.iv_close).performClick();
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("http://b.test/", web.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyScreenListsOpensAndDeletesPages() throws Exception {
        WebHistoryService.addHistory("http://a.test/");
        // Keeps the two additions apart in time so that b.test is plainly the newer one;
        // openAndDelete expects it in row 0.
        Thread.sleep(3);
        WebHistoryService.addHistory("http://b.test/");
        ActivityWebHistory.start(app);
        openAndDelete(startNext(ActivityWebHistory.class));
        // Two pages were added and a.test was deleted, so one is left; 10 is above that count.
        assertEquals(1, WebHistoryService.getLatest(10).size());
    }

    @Test
    public void favouritesScreenListsOpensAndDeletesPages() throws Exception {
        WebFavoriteService.addFavorite("A", "http://a.test/");
        Thread.sleep(3);
        WebFavoriteService.addFavorite("B", "http://b.test/");
        ActivityFavWeb.start(app);
        openAndDelete(startNext(ActivityFavWeb.class));
        assertNull(WebFavoriteService.findByUrl("http://a.test/"));
    }

    @Test
    public void snifferSettingsPageStoresWhatSnifferSettingReads() {
        FragmentSettingSniffer.Companion.start(app);
        Activity page = startNext(ActivityCommonManagerWeb.class);
        SettingSwitchView on = page.findViewById(R.id.setting_sniffer_on);
        CompoundButton toggle = (CompoundButton) on.getChildAt(1);
        // Setting true and then false makes the last call a real change whatever the switch
        // started as. From unchecked, setChecked(false) alone would fire no change.
        toggle.setChecked(true);
        toggle.setChecked(false);
        // A new SnifferSetting reads what the page stored, so false here shows the toggle was
        // written through.
        SnifferSetting setting = new SnifferSetting();
        assertFalse(setting.isEnabled());
        toggle.setChecked(true);
    }
}
