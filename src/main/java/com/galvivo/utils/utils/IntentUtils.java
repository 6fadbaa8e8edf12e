/*
 * Starts Activities from any Context and reports success as a boolean instead of letting failures
 * escape; failures are logged through DLog. The for-result variant falls back to a plain start
 * when the context is not an Activity.
 */
package com.galvivo.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvivo.utils.debug.DLog;

public class IntentUtils {
    /**
     * Starts the Activity; from a non-Activity context it adds FLAG_ACTIVITY_NEW_TASK. Returns false
     * when no Activity can handle the intent.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        // A non-Activity context has no task to start in, so the flag is needed; it is added to
        // the caller's own intent object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            DLog.error("IntentUtils", e);
            return false;
        }
    }

    /** Starts for a result from an Activity; from any other context it only starts the Activity. */
    public static boolean startActivityForResult(Context context, Intent intent, int requestCode) {
        // A null context also lands here and gets false from startActivity.
        if (!(context instanceof Activity)) {
            return startActivity(context, intent);
        }
        try {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            DLog.error("IntentUtils", e);
            return false;
        }
    }
}
