/*
 * Opens the downloads screen as its own activity by naming FragmentDownload in the extra handed to
 * the base CommonFragmentActivity, with the activity_download layout.
 */
package com.galvivo.download;

import android.content.Context;
import android.content.Intent;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.tools.R;
import com.galvivo.utils.utils.IntentUtils;

/**
 * The downloads screen on its own: FragmentDownload, which queues the "url" extra when one is
 * given.
 */
public class ActivityDownload extends CommonFragmentActivity {

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ActivityDownload.class);
        intent.putExtra(KEY_FRAGMENT_CLASS, FragmentDownload.class.getName());
        // With no link, the url extra is left out entirely rather than set to null.
        if (url != null) {
            intent.putExtra("url", url);
        }
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }
}
