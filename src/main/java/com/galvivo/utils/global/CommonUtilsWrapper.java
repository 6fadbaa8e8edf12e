/*
 * Decides whether the device is a tablet from the screen size class in its configuration.
 */
package com.galvivo.utils.global;

import android.content.Context;
import android.content.res.Configuration;

public class CommonUtilsWrapper {
    /** A large or extra-large screen counts as a tablet. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size constants grow from small to xlarge, so >= covers both large and xlarge.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
