// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): no analytics service here;
// page visits are timed and written to the log only.
package com.umeng.analytics;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, Long> started = new HashMap<>();

    public static synchronized void onPageStart(String page) {
        started.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String page) {
        Long start = started.remove(page);
        if (start != null) {
            Log.i("MobclickAgent", page + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
