/*
 * Counts back from midnight at the start of the current local day, and times later than now also
 * get 0.
 */
package com.galvivo.utils;

import com.galvivo.files.model.FileCardData;

import java.util.Calendar;

/**
 * Groups files by when they were last changed: 0 today, 1 yesterday, 2 within the last 7 days,
 * 3 within the last 30 days, 4 earlier.
 */
public class XTimeHelper {
    public static int getTimeGroup(FileCardData data) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long todayStart = day.getTimeInMillis();
        long time = data.getLastModified();
        if (time >= todayStart) {
            return 0;
        }
        // Each bound lies whole days before today's midnight: 6 days back covers the last 7 days
        // including today, and 29 days back covers the last 30. A file changed at noon three days
        // ago is 2.5 days before midnight, so it gets 2.
        long dayMs = 24L * 3600 * 1000;
        if (time >= todayStart - dayMs) {
            return 1;
        }
        if (time >= todayStart - 6 * dayMs) {
            return 2;
        }
        if (time >= todayStart - 29 * dayMs) {
            return 3;
        }
        return 4;
    }
}
