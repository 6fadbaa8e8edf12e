/*
 * Turns clicks on a view into a switch for engineer mode. The click listener keeps the times of
 * the last seven taps in a ring. Once the first of those seven is no more than three seconds old,
 * it calls toggle. toggle flips and saves the shared EngineerConfig, passes it to observers, and
 * shows or hides the LoggerView panel to match.
 */
package com.galvivo.engineer;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.galvivo.utils.GlobalApp;

/**
 * Seven taps within three seconds on the attached view switch engineer mode (with the log
 * overlay) on or off.
 */
public class EngineerHelper {
    private static final int TAPS = 7;
    private static final long WINDOW_MS = 3000;

    public static void attach(View view) {
        if (view == null) {
            return;
        }
        final long[] taps = new long[TAPS];
        final int[] count = {0};
        view.setOnClickListener(v -> {
            taps[count[0] % TAPS] = SystemClock.uptimeMillis();
            count[0]++;
            // After the increment, count % 7 points at the slot written six taps ago, the oldest
            // of the last seven. For taps at 0, 400, ..., 2400 ms, the seventh tap reads 0, and
            // 2400 <= 3000 toggles.
            long oldest = taps[count[0] % TAPS];
            // count >= 7 keeps the unfilled zero slots from counting. Resetting count to 0 makes
            // the next toggle need seven fresh taps.
            if (count[0] >= TAPS && SystemClock.uptimeMillis() - oldest <= WINDOW_MS) {
                count[0] = 0;
                toggle(v.getContext() instanceof Activity ? (Activity) v.getContext() : GlobalApp.getTopActivity());
            }
        });
    }

    static void toggle(Activity activity) {
        EngineerConfig config = EngineerConfig.getInstance();
        config.engineerMode = !config.engineerMode;
        config.loggerEnabled = config.engineerMode;
        config.save();
        EngineerObservable.notifyObservers(config);
        if (config.loggerEnabled) {
            LoggerView.getInstance().show(activity);
        } else {
            LoggerView.getInstance().hide();
        }
        Toast.makeText(GlobalApp.getContext(), "Engineer mode " + (config.engineerMode ? "on" : "off"),
                Toast.LENGTH_SHORT).show();
    }
}
