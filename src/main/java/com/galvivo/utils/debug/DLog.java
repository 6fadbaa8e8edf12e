/*
 * Every log call goes through print, which writes to logcat and then passes the same level, tag
 * and text to the listener if one is set. No call checks isDebug, so messages are always written.
 */
package com.galvivo.utils.debug;

import android.util.Log;

import com.galvivo.utils.GlobalApp;

/**
 * App logger: writes to logcat under the tag "DLog" or the caller's tag, and hands each line to
 * the listener (the engineer-mode log overlay) when one is set.
 */
public class DLog {
    private static final String TAG = "DLog";

    /** Levels: 0 verbose, 1 debug, 2 info, 3 warn, 4 error. */
    public interface LogListener {
        void onLog(int level, String tag, String msg);
    }

    /**
     * Volatile so that a listener set on one thread is seen by loggers on other threads.
     */
    private static volatile LogListener listener;

    public static void setListener(LogListener logListener) {
        listener = logListener;
    }

    public static boolean isDebug() {
        return GlobalApp.debuggable;
    }

    private static void print(int level, String tag, Object msg) {
        String text = String.valueOf(msg);
        // Log.VERBOSE is 2, so levels 0 to 4 become logcat priorities 2 (verbose) to 6 (error); a
        // null msg prints as "null".
        Log.println(Log.VERBOSE + level, tag, text);
        // The listener is read once into a local, so a concurrent setListener(null) cannot clear
        // it between the check and the call.
        LogListener l = listener;
        if (l != null) {
            l.onLog(level, tag, text);
        }
    }

    public static void verbose(String tag, Object msg) {
        print(0, tag, msg);
    }

    public static void debug(Object msg) {
        print(1, TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        print(1, tag, msg);
    }

    public static void log(Object msg) {
        print(2, TAG, msg);
    }

    public static void log(String tag, Object msg) {
        print(2, tag, msg);
    }

    public static void info(Object msg) {
        print(2, TAG, msg);
    }

    public static void info(String tag, Object msg) {
        print(2, tag, msg);
    }

    public static void warn(String tag, Object msg) {
        print(3, tag, msg);
    }

    public static void error(String tag, Object msg) {
        print(4, tag, msg);
    }
}
