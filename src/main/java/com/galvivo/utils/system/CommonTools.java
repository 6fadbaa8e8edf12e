/*
 * Reads the Activity's current resource configuration, so the answer follows rotations.
 */
package com.galvivo.utils.system;

import android.app.Activity;
import android.content.res.Configuration;

public class CommonTools {
    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
