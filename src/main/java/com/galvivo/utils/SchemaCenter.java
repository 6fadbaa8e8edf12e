/*
 * handleIntent narrows a VIEW intent to http, https and magnet links and passes the text to open.
 * open routes the link by a fixed order of checks. isDownloadLink can also be called alone to
 * judge any text. Once the link is non-empty, open always reports it as handled.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.bt.ActivityAddTorrent;
import com.galvivo.event.ESCommonReceiver;
import com.galvivo.utils.file.MediaFileUtil;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.web.ActivityWeb;

import java.util.Locale;

/**
 * Routes links: magnet and torrent links to the torrent screen, links to files to the downloads,
 * web pages to the app's browser.
 */
public class SchemaCenter {

    /** Opens the link of a VIEW intent (http, https, magnet); file and content links are not routed here. */
    public static boolean handleIntent(Activity activity, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || data.getScheme() == null) {
            return false;
        }
        // Lower-cased so that schemes such as HTTP or Magnet also pass.
        String scheme = data.getScheme().toLowerCase(Locale.ROOT);
        if (!scheme.equals("http") && !scheme.equals("https") && !scheme.equals("magnet")) {
            return false;
        }
        return open(activity, data.toString());
    }

    public static boolean open(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        // Checked first, so a magnet link never reaches the download branch, even though
        // isDownloadLink also accepts it.
        if (lower.startsWith("magnet:") || MediaFileUtil.getFileType(url).fileType == 44) {
            ActivityAddTorrent.Companion.start(context, Uri.parse(url));
            return true;
        }
        if (isDownloadLink(url)) {
            ESCommonReceiver.Companion.sendDownloadBroadcast(context, url);
            return true;
        }
        // A web address that is not a download opens in the app's browser. Anything else, such as
        // another scheme, goes to CommonUtils.openUrl.
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            ActivityWeb.startWithUrl(context, url);
            return true;
        }
        CommonUtils.openUrl(context, url);
        return true;
    }

    /** A magnet link, or a web address whose last segment is a known non-page file type. */
    public static boolean isDownloadLink(String text) {
        // A space or line break marks ordinary text rather than a single link, such as a copied
        // sentence containing an address.
        if (TextUtils.isEmpty(text) || text.contains(" ") || text.contains("\n")) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        if (lower.startsWith("magnet:?")) {
            return true;
        }
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return false;
        }
        // The original text, not the lower-case copy, goes to MediaFileUtil. Types -1 and 601 do
        // not count as downloads.
        int type = MediaFileUtil.getFileType(text).fileType;
        return type != -1 && type != 601;
    }
}
