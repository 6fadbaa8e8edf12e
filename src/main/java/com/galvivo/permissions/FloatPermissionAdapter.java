/*
 * Checks the overlay permission and, when it is missing, sends the user to the system page that
 * grants it.
 */
package com.galvivo.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.galvivo.utils.utils.IntentUtils;

/**
 * Drawing over other apps (floating player, cast window).
 */
public class FloatPermissionAdapter {
    /** True when the app may draw over other apps; otherwise opens the system page to allow it. */
    public static boolean checkFloatPermission(Activity activity) {
        if (Settings.canDrawOverlays(activity)) {
            return true;
        }
        // The package URI opens the page at this app's entry; the result is not reported back, so
        // callers check again later.
        IntentUtils.startActivity(activity, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
        return false;
    }
}
