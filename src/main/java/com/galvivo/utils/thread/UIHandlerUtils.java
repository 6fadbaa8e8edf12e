/*
 * Holds one app-wide Handler bound to the main looper, so background code can hand work to the UI
 * thread.
 */
package com.galvivo.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main thread.
 */
public class UIHandlerUtils extends Handler {
    private static UIHandlerUtils instance;

    private UIHandlerUtils() {
        super(Looper.getMainLooper());
    }

    public static synchronized UIHandlerUtils getInstance() {
        if (instance == null) {
            instance = new UIHandlerUtils();
        }
        return instance;
    }

    /** Runs at once when already on the main thread, else posts it there. */
    public void runOnUiThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread; running inline there
        // keeps the runnable in order with the caller's own steps.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
