/*
 * Makes an Activity draw its content under a clear status bar. create wraps the Activity, enable
 * can switch the effect off, and init then changes the window's flags and system UI visibility.
 * After destroy the Activity is dropped, so a later init does nothing.
 */
package com.galvivo.utils.bar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Immersive status bar: when enabled, the Activity's content is laid out under a transparent
 * status bar.
 */
public class ImmersionBar {
    private Activity activity;
    private boolean enabled = true;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar create(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar enable(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void init() {
        if (activity == null || !enabled) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would lay its own tint over the bar, and the draw-backgrounds flag
        // is what lets setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Lets go of the Activity. */
    public void destroy() {
        activity = null;
    }
}
