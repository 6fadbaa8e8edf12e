/*
 * Applies the theme declared for the whole application to one Activity, and leaves the Activity's
 * own theme alone when no theme is declared.
 */
package com.galvivo.utils.system;

import android.app.Activity;

public class ThemeUtils {
    /** Gives the Activity the application's theme; call before setContentView. */
    public static void applyTheme(Activity activity) {
        int theme = activity.getApplicationInfo().theme;
        if (theme != 0) {
            activity.setTheme(theme);
        }
    }
}
