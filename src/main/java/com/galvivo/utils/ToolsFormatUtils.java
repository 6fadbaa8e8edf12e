/*
 * The separator stays in its left-to-right form until init runs.
 */
package com.galvivo.utils;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.utils.utils.StringUtils;

/**
 * Texts of the download rows.
 */
public class ToolsFormatUtils {
    private static String separator = " · ";

    /** Picks the separator for the current layout direction; called when the main screen starts. */
    public static void init() {
        boolean rtl = GlobalApp.getResources().getConfiguration().getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
        // In a right-to-left layout the right-to-left mark U+200F is placed before the dot, so the
        // separator sits with the surrounding right-to-left text.
        separator = rtl ? " \u200F· " : " · ";
    }

    /** "done/total · speed", e.g. "1.5MB/10.0MB · 200.0KB/s"; no speed part when not moving. */
    public static String formatDownloadInfo(DownloadEntity entity) {
        if (entity == null) {
            return "";
        }
        String text = StringUtils.formatFileSize(entity.getCurrentProgress()) + "/" + StringUtils.formatFileSize(entity.getFileSize());
        // A speed of 0 or below leaves only the size part, as for a paused row.
        if (entity.getSpeed() > 0) {
            text += separator + StringUtils.formatFileSize(entity.getSpeed()) + "/s";
        }
        return text;
    }
}
