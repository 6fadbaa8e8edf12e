/*
 * Reports the current display width and height in pixels from the application resources, so
 * callers need no Context.
 */
package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;

public class ScreenUtils {
    public static int getScreenWidth() {
        return GlobalApp.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return GlobalApp.getResources().getDisplayMetrics().heightPixels;
    }
}
