/*
 * Opens FragmentAriaSetting inside CommonFragmentActivity and compares its three number fields
 * with the max task count, thread count and connect timeout of Aria's DownloadConfig. It then
 * types one more than the current max task count and pauses the page, after which the config must
 * hold the new value. The finally block puts the old value back, so the shared config is not left
 * changed.
 */
package com.galvivo.download;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.arialyy.aria.core.config.DownloadConfig;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.downloader.R;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.widgets.setting.SettingNumberView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Aria settings page shows the engine's download config, and a value typed in goes to it. */
@RunWith(RobolectricTestRunner.class)
public class AriaSettingTest {
    @Test
    public void pageShowsAndSetsAriaConfig() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        // The same DownloadConfig instance is read before and after the edit, so a change made by
        // the page shows up here.
        DownloadConfig config = AriaDownloadHandler.getInstance().mAriaManager.getDownloadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra(CommonFragmentActivity.KEY_FRAGMENT_CLASS, FragmentAriaSetting.class.getName());
        ActivityController<CommonFragmentActivity> page = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup();
        Activity activity = page.get();
        assertEquals(String.valueOf(config.getMaxTaskNum()), field(activity, R.id.setting_max_task).getText().toString());
        assertEquals(String.valueOf(config.getThreadNum()), field(activity, R.id.setting_max_thread).getText().toString());
        assertEquals(String.valueOf(config.getConnectTimeOut()), field(activity, R.id.setting_over_time).getText().toString());

        int tasks = config.getMaxTaskNum();
        field(activity, R.id.setting_max_task).setText(String.valueOf(tasks + 1));
        // The typed value reaches the config only once the page is paused, so the assertion must
        // come after pause.
        page.pause();
        try {
            assertEquals(tasks + 1, config.getMaxTaskNum());
        } finally {
            config.setMaxTaskNum(tasks);
        }
    }

    private static EditText field(Activity activity, int id) {
        // Each SettingNumberView is expected to hold its EditText as child 1.
        return (EditText) ((SettingNumberView) activity.findViewById(id)).getChildAt(1);
    }
}
