// Stand-in for org.fourthline.cling.android.FixedAndroidLogHandler (4thline Cling, not served on Maven Central): java.util.logging to android.util.Log.
package org.fourthline.cling.android;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class FixedAndroidLogHandler extends Handler {
    @Override
    public void publish(LogRecord record) {
        int level = record.getLevel().intValue() >= Level.WARNING.intValue() ? Log.WARN : Log.DEBUG;
        Log.println(level, "cling", String.valueOf(record.getMessage()));
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
