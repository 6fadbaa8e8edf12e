/*
 * Checks two settings screens opened through their Companion start methods. The player page must
 * change what ESPlayerSetting and IjkSettings report. The download page must host two pager
 * fragments and keep its tab strip to the right of the back icon.
 */
package com.galvivo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.ActivityCommonManager;
import com.galvivo.personal.setting.ESPlayerSetting;
import com.galvivo.personal.setting.FragmentSettingDownload;
import com.galvivo.personal.setting.FragmentSettingPlayer;
import com.galvivo.tools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.danmaku.ijk.views.IjkSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    /** Opens the screen the way the app does and hosts it in ActivityCommonManager. */
    private static ActivityCommonManager host(java.util.function.Consumer<Activity> start) {
        // A bare Activity serves as the caller, so the intent fired by the start method can be
        // read from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityCommonManager host = Robolectric.buildActivity(ActivityCommonManager.class, next).setup().visible().get();
        // Idling lets posted fragment transactions finish, so the content fragment exists when the
        // test looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void playerPageWritesWhatESPlayerSettingReads() {
        ActivityCommonManager host = host(FragmentSettingPlayer.Companion::start);
        assertEquals(host.getString(R.string.setting_player_setting), ((TextView) host.findViewById(R.id.tv_title)).getText().toString());
        // The same instance is read before and after the clicks, so the assertions expect it to
        // report stored values rather than values captured at construction.
        ESPlayerSetting setting = new ESPlayerSetting();
        assertTrue(setting.isAutoPlaylist());
        assertFalse(IjkSettings.getInstance().mUsingMediaCodec);

        // The preference fragment is nested inside the child fragment manager of the fragment in
        // layout_content.
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) host.getSupportFragmentManager()
                .findFragmentById(R.id.layout_content).getChildFragmentManager().findFragmentById(R.id.fragment_player_preference);
        RecyclerView list = page.getListView();
        // Measuring and laying the list out at 1080 by 1920 creates its row views, so getChildAt
        // can return rows by position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick(); // auto playlist off
        list.getChildAt(2).performClick(); // hardware decoding on
        ((ListPreference) page.findPreference(host.getString(R.string.setting_player_core))).setValue("2");

        assertFalse(setting.isAutoPlaylist());
        assertTrue(IjkSettings.getInstance().mUsingMediaCodec);
        assertEquals(2, IjkSettings.getInstance().mPlayer);
    }

    @Test
    public void downloadPageHostsTheAriaAndBtPagesBesideItsBackIcon() {
        ActivityCommonManager host = host(FragmentSettingDownload.Companion::start);
        FragmentSettingDownload page = (FragmentSettingDownload) host.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertEquals(2, page.getPagerFragments().size());
        assertEquals(host.getString(R.string.download_setting_host_bt_title), page.getPagerFragments().get(1).getPagerTag().name);
        View back = host.findViewById(R.id.layout_back);
        int[] tabs = new int[2], backAt = new int[2];
        page.getView().findViewById(R.id.title_view).getLocationInWindow(tabs);
        back.getLocationInWindow(backAt);
        // The tab strip's left edge must sit at or past the back icon's right edge. For example, a
        // back icon at x 0 with width 48 requires the tabs to start at x 48 or more.
        assertTrue(tabs[0] >= backAt[0] + back.getWidth());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.setting_max_task).getVisibility());
    }
}
