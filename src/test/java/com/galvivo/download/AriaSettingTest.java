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

/** The Aria settings page shows the engine's download config. */
@RunWith(RobolectricTestRunner.class)
public class AriaSettingTest {
    @Test
    public void pageShowsAriaConfig() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        DownloadConfig config = AriaDownloadHandler.getInstance().mAriaManager.getDownloadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra(CommonFragmentActivity.KEY_FRAGMENT_CLASS, FragmentAriaSetting.class.getName());
        Activity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        assertEquals(String.valueOf(config.getMaxTaskNum()), text(activity, R.id.setting_max_task));
        assertEquals(String.valueOf(config.getThreadNum()), text(activity, R.id.setting_max_thread));
        assertEquals(String.valueOf(config.getConnectTimeOut()), text(activity, R.id.setting_over_time));
    }

    private static String text(Activity activity, int id) {
        return ((EditText) ((SettingNumberView) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }
}
