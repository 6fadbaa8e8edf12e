/*
 * Reads the cutout from the decor view's root window insets, which exist only on Android P and
 * later and only once the view is attached. The top safe inset is an int in pixels, returned
 * widened to a float.
 */
package com.galvivo.third.screen_lock;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Height of the display cutout (notch) at the top of the screen; 0 when there is none or it cannot
 * be read yet (no window attached, or an application context).
 */
public class NotchScreenUtil {

    public static float getNotchHeight(Context context) {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
