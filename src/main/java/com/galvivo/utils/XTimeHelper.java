package com.galvivo.utils;

import com.galvivo.files.model.FileCardData;

import java.util.Calendar;

/**
 * Groups files by how long ago they changed, for the time headers of the home timeline: 0 today,
 * 1 yesterday, 2 the last 7 days, 3 the last 30 days, then 4 + the number of whole months before.
 */
public class XTimeHelper {

    public static int getTimeGroup(FileCardData data) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long t = data.getLastModified();
        if (t >= midnight.getTimeInMillis()) {
            return 0;
        }
        long days = (midnight.getTimeInMillis() - t) / 86_400_000L + 1;
        if (days <= 1) {
            return 1;
        }
        if (days <= 7) {
            return 2;
        }
        if (days <= 30) {
            return 3;
        }
        return 4 + (int) (days / 30) - 1;
    }
}
