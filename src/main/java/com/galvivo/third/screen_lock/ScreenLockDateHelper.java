/*
 * Each call formats the current moment afresh. The clock uses 24-hour HH:mm, and the date uses a
 * pattern that the locale builds from month, day and weekday. The lunar date comes from ICU's
 * ChineseCalendar and is turned into Chinese numerals by three lookup tables.
 */
package com.galvivo.third.screen_lock;

import android.icu.util.ChineseCalendar;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts of the lock screen header: the clock, the date with its weekday, and the Chinese lunar date.
 */
public class ScreenLockDateHelper {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static String getTimeText() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public static String getDateText() {
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMMdEEEE");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static String getLunarDateText() {
        return getLunarDateText(new Date());
    }

    /** Lunar month and day of the date, e.g. 正月初一, 闰二月十五, 腊月廿三. */
    static String getLunarDateText(Date date) {
        ChineseCalendar calendar = new ChineseCalendar(date);
        // ICU counts months from 0, so MONTHS[0] is the first lunar month.
        int month = calendar.get(ChineseCalendar.MONTH);
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        String dayText;
        // Days 10 and 20 are spelled out because the table rule would give 十十 and 廿十. Any other
        // day joins its tens and its units: 23 gives TENS[2] + UNITS[3], that is 廿三, and 5 gives
        // 初五.
        if (day == 10) {
            dayText = "初十";
        } else if (day == 20) {
            dayText = "二十";
        } else if (day == 30) {
            dayText = "三十";
        } else {
            dayText = TENS[day / 10] + UNITS[day % 10];
        }
        return (leap ? "闰" : "") + MONTHS[month] + "月" + dayText;
    }
}
