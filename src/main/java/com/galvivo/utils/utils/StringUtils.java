/*
 * Formatting and text helpers for display: file sizes, durations, dates and transfer speeds as
 * short strings, an email shape check, and keyword highlighting in a TextView. Numbers and dates
 * use fixed locales, so the output does not change with the device language.
 */
package com.galvivo.utils.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** Byte count as "512B", "1.5KB", "2.0MB", "1.2GB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            // Negative sizes clamp to "0B".
            return Math.max(size, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int i = 0;
        // Divides by 1024 until the value is under 1024 or the unit is TB. Worked: 1,572,864 bytes
        // is 1536 KB, then 1.5 MB, giving "1.5MB".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[i]);
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long ms) {
        long total = Math.max(ms, 0) / 1000;
        // Worked: 3,725,000 ms is 3725 s, so h=1, m=2 and s=5, giving "1:02:05".
        long h = total / 3600, m = total / 60 % 60, s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatDate(Date date) {
        // Creates a new SimpleDateFormat on each call because instances are not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    /** Bytes received in a window of {@code windowMs} milliseconds as a speed, e.g. "12.0KB/s". */
    public static String formatTraffic(long bytes, long windowMs) {
        // A non-positive window counts the bytes as one second's worth. Worked: 24,576 bytes over
        // 2000 ms is 12,288 per second, giving "12.0KB/s".
        long perSecond = windowMs <= 0 ? bytes : bytes * 1000 / windowMs;
        return formatFileSize(perSecond) + "/s";
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /** Colours every occurrence of the keyword (ignoring case) in the text view's text. */
    public static void highlightText(TextView textView, String keyword) {
        if (textView == null || TextUtils.isEmpty(keyword) || textView.getText() == null) {
            return;
        }
        String text = textView.getText().toString();
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        SpannableString span = new SpannableString(text);
        int from = lower.indexOf(key);
        while (from >= 0) {
            span.setSpan(new ForegroundColorSpan(Color.rgb(0xFF, 0x57, 0x22)), from, from + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so overlapping hits are not coloured: "aa" in
            // "aaa" marks only the first two characters.
            from = lower.indexOf(key, from + key.length());
        }
        textView.setText(span);
    }
}
