package com.galvivo.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.galvivo.adv.event.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the clipboard: a copied download link (magnet, torrent, or a web address of a file) is
 * offered for download on the screen in front; a yes posts a DownloadEvent. The same link is
 * offered once.
 */
public class LocalActivityCallbacks implements ClipboardManager.OnPrimaryClipChangedListener {
    private static String lastOffered;

    @Override
    public void onPrimaryClipChanged() {
        ClipboardManager cm = (ClipboardManager) GlobalApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        Activity activity = GlobalApp.getTopActivity();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null || activity == null) {
            return;
        }
        final String link = clip.getItemAt(0).getText().toString().trim();
        if (!SchemaCenter.isDownloadLink(link) || TextUtils.equals(link, lastOffered)) {
            return;
        }
        lastOffered = link;
        new AlertDialog.Builder(activity)
                .setMessage(link)
                .setPositiveButton(android.R.string.ok, (d, w) -> EventBus.getDefault().post(new DownloadEvent(link)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
