/*
 * Turns a past Date into a relative label such as seconds, minutes or hours ago. The format
 * strings come from app resources and are loaded once when the class initializes. The elapsed
 * milliseconds are tested against rising thresholds, and the first band that fits converts the gap
 * with the matching to* helper.
 */
package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.R;

import java.util.Date;

/**
 * 将时间 转换 为 多久前
 */
public class RelativeDateFormat {
  
	//时间格式
    private static final String secondsFormat = GlobalApp.getString(R.string.date_to_sec);
    private static final String minutesFormat = GlobalApp.getString(R.string.date_to_min);
    private static final String hoursFormat = GlobalApp.getString(R.string.date_to_hour);
    private static final String daysFormat = GlobalApp.getString(R.string.date_to_day);
    private static final String monthsFormat = GlobalApp.getString(R.string.date_to_month);
    private static final String yearsFormat = GlobalApp.getString(R.string.date_to_year);

    //时间换算
    private static long toSeconds(long date) {
        // Integer division truncates: 59999 ms gives 59 seconds.
        return date / 1000L;
    }
    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }
    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }
    private static long toDays(long date) {
        return toHours(date) /24L;
    }
 
    private static long toMonths(long date) {
        // Months are fixed 30-day blocks, and years below are 365-day blocks.
        return toDays(date) /30L;
    }
 
    private static long toYears(long date) {
        return toDays(date) /365L;
    }

    //获取相对时间字符串
    public static String format(Date date) {
        // A future date gives a negative delta, which lands in the seconds band and shows 1.
        long delta = new Date().getTime() - date.getTime();
        if (delta < 1L * 60000L) {
            long seconds = toSeconds(delta);
            // Clamped to at least 1, so a gap under one second reads as 1.
            return String.format(secondsFormat, seconds <= 0 ? 1 : seconds);
        }
        if (delta < 45L * 60000L) {
            long minutes = toMinutes(delta);
            return String.format(minutesFormat, minutes <= 0 ? 1 : minutes);
        }
        // The minute band ends at 45 minutes; from 45 to 59 minutes toHours gives 0, which the
        // clamp shows as 1.
        if (delta < 24L * 3600000L) {
            long hours = toHours(delta);
            return String.format(hoursFormat, hours <= 0 ? 1 : hours);
        }
        if (delta < 48L * 3600000L) {
            // Gaps of 24 to 48 hours get a fixed label instead of a count.
            return GlobalApp.getString(R.string.date_yestoday);
        }
        if (delta < 30L * 24 * 3600000L) {
            long days = toDays(delta);
            return String.format(daysFormat, days <= 0 ? 1 : days);
        }
        // The bound is 336 days, so months run up to 11: 90 days gives 3, and 335 days gives 11.
        if (delta < 12L * 4 * 7L * 24 * 3600000L) {
            long months = toMonths(delta);
            return String.format(monthsFormat, months <= 0 ? 1 : months);
        } else {
            // From 336 to 364 days toYears gives 0, which is shown as 1; 800 days gives 2.
            long years = toYears(delta);
            return String.format(yearsFormat, years <= 0 ? 1 : years);
        }
    }
}
