/*
 * Reads the status bar height from the platform's own dimension resource, and falls back to 0 for
 * a null context or a missing resource.
 */
package com.galvivo.utils.system;

import android.content.Context;

public class SystemProperty {
    /** The height of the system status bar in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
