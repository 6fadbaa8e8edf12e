/*
 * Puts plain text on the system clipboard through a ClipboardManager that each instance fetches
 * once.
 */
package com.galvivo.utils.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    private final ClipboardManager manager;

    private ClipboardUtil(Context context) {
        // The application context keeps an instance from holding on to an Activity; a null manager
        // makes copyText do nothing.
        manager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardUtil getInstance(Context context) {
        return new ClipboardUtil(context);
    }

    public void copyText(String label, String text) {
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
