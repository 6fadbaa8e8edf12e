// Stand-in for org.fourthline.cling.model.ModelUtil (4thline Cling, not served on Maven Central): time strings.
package org.fourthline.cling.model;

public class ModelUtil {
    public static String toTimeString(long seconds) {
        long hours = seconds / 3600, minutes = seconds % 3600 / 60, secs = seconds % 60;
        return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", hours, minutes, secs);
    }

    /** "H:MM:SS" (fraction ignored) to seconds. */
    public static long fromTimeString(String s) {
        String[] parts = s.split("\\.")[0].split(":");
        if (parts.length != 3) throw new IllegalArgumentException("Can't parse time string: " + s);
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }
}
