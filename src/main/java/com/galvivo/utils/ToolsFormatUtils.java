package com.galvivo.utils;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.utils.utils.StringUtils;

/**
 * Texts the tools screens show for their items.
 */
public class ToolsFormatUtils {

    /**
     * A download's line: "received / total" and, while it runs, its speed; a finished one shows
     * only its size.
     */
    public static String formatDownloadInfo(DownloadEntity entity) {
        if (entity == null) {
            return "";
        }
        String total = StringUtils.formatFileSize(entity.getFileSize());
        if (entity.isComplete()) {
            return total;
        }
        String info = StringUtils.formatFileSize(entity.getCurrentProgress()) + " / " + total;
        if (entity.getState() == 4) {
            info += "  " + StringUtils.formatFileSize(entity.getSpeed()) + "/s";
        }
        return info;
    }
}
