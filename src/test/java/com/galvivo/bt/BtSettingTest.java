/*
 * Checks the BT settings screen through the children of its setting widgets, reading index 1 of a
 * SettingNumberView as its EditText and index 1 of a SettingSwitchView as its Switch.
 */
package com.galvivo.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bt.setting.FragmentBTSetting;
import com.galvivo.views.widgets.setting.SettingNumberView;
import com.galvivo.views.widgets.setting.SettingSwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridevex.libretorrent.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The BT settings page: its defaults, and the auto-manage switch turning the three active limits on and off. */
@RunWith(RobolectricTestRunner.class)
public class BtSettingTest {
    @Test
    public void autoManageSwitchEnablesTheActiveLimits() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra(CommonFragmentActivity.KEY_FRAGMENT_CLASS, FragmentBTSetting.class.getName());
        Activity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        SettingNumberView maxConn = activity.findViewById(R.id.setting_max_conn);
        // Reads child 1 of the number view as an EditText; the cast fails if that child's position
        // in the widget changes.
        assertEquals("200", ((EditText) maxConn.getChildAt(1)).getText().toString());
        // All three limits must be disabled before the click, which shows that auto-manage starts
        // switched off.
        int[] limits = {R.id.setting_max_active_download, R.id.setting_max_active_upload, R.id.setting_max_active_torrents};
        for (int id : limits)
            assertFalse(activity.findViewById(id).isEnabled());
        SettingSwitchView autoManage = activity.findViewById(R.id.setting_auto_manage);
        ((Switch) autoManage.getChildAt(1)).performClick();
        for (int id : limits)
            assertTrue(activity.findViewById(id).isEnabled());
    }
}
