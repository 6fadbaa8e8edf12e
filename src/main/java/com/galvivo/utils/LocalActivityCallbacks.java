/*
 * Each clipboard change passes the front activity from GlobalApp to DialogDownloadAdd.attach. When
 * no activity is in front, the change is ignored and nothing is kept for later.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.content.ClipboardManager;

import com.galvivo.download.DialogDownloadAdd;

/**
 * Watches the clipboard: a copied download link (magnet, torrent, or a web address of a file) is
 * offered in the new-download dialog on the screen in front, once per link.
 */
public class LocalActivityCallbacks implements ClipboardManager.OnPrimaryClipChangedListener {

    @Override
    public void onPrimaryClipChanged() {
        Activity activity = GlobalApp.getTopActivity();
        if (activity != null) {
            DialogDownloadAdd.attach(activity);
        }
    }
}
