/*
 * Shows a dialog with a link field and a name field, and on confirm routes the link by its form.
 * attach fills the dialog from the first clipboard item, and the static lastClipUrl stops the same
 * text being offered twice in a row. add checks the link in a fixed order and picks a file name,
 * then hands the task to the Aria handler and announces it on the EventBus.
 */
package com.galvivo.download;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.galvivo.bt.ActivityAddTorrent;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.event.CreateDownloadTaskEvent;
import com.galvivo.tools.R;
import com.galvivo.utils.SchemaCenter;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;

import org.greenrobot.eventbus.EventBus;

/**
 * "New download": a link (typed, given by the web page, or taken from the clipboard) and a file
 * name. Magnet and .torrent links go to the add-torrent screen; http(s) and ftp links become Aria
 * tasks; an empty or other link is refused with its message.
 */
public class DialogDownloadAdd {
    /**
     * Static, so every activity that calls attach shares it. It is set before the dialog shows, so
     * dismissing the offer still suppresses that text.
     */
    private static String lastClipUrl;
    private final Activity activity;
    private String url;

    public DialogDownloadAdd(Activity activity) {
        this.activity = activity;
    }

    public static void show(Activity activity) {
        new DialogDownloadAdd(activity).show();
    }

    /** Clipboard watcher: offers a download link found on the clipboard, once per link. */
    public static void attach(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        // Only the first clip item is looked at, and only if it has text.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString().trim();
        if (text.equals(lastClipUrl) || !SchemaCenter.isDownloadLink(text)) {
            return;
        }
        lastClipUrl = text;
        new DialogDownloadAdd(activity).setUrl(text).show();
    }

    public DialogDownloadAdd setUrl(String url) {
        this.url = url;
        return this;
    }

    public void show() {
        SampleDialog dialog = new SampleDialog(activity);
        EditText urlView = new EditText(activity);
        urlView.setHint(R.string.download_add_url_hint);
        urlView.setText(url);
        EditText nameView = new EditText(activity);
        nameView.setHint(R.string.download_add_name_hint);
        // The name field starts with the file name taken from the link, or stays empty without
        // one.
        nameView.setText(url == null ? null : FileUtils.getFileName(url));
        dialog.holder.contentContainer.addView(urlView);
        dialog.holder.contentContainer.addView(nameView);
        dialog.setTitleText(activity.getString(R.string.download_add_title));
        dialog.setListener(confirmed -> {
            if (confirmed) {
                add(urlView.getText().toString().trim(), nameView.getText().toString().trim());
            }
        });
        dialog.show();
    }

    private void add(String link, String name) {
        if (TextUtils.isEmpty(link)) {
            CommonToast.showToast(R.string.download_add_url_empty);
            return;
        }
        // The torrent test comes before the scheme test. Magnet links, which have no host, are
        // therefore accepted, and an http link containing .torrent anywhere also opens the torrent
        // screen instead of Aria.
        if (isTorrent(link)) {
            ActivityAddTorrent.Companion.start(activity, Uri.parse(link));
            return;
        }
        if (!isHttpOrFtp(link)) {
            CommonToast.showToast(R.string.download_add_url_bad);
            return;
        }
        // The name falls back from the typed text to the link's file name, and then to a fixed
        // string.
        if (TextUtils.isEmpty(name)) {
            name = FileUtils.getFileName(link);
        }
        if (TextUtils.isEmpty(name)) {
            name = activity.getString(R.string.download_card_unkonw_file);
        }
        AriaDownloadHandler.getInstance().addDownloadTask(link, name, "");
        EventBus.getDefault().post(new CreateDownloadTaskEvent());
        CommonToast.showToast(R.string.download_add_started);
    }

    private static boolean isTorrent(String link) {
        return link.startsWith("magnet:?") || link.contains(".torrent");
    }

    private static boolean isHttpOrFtp(String link) {
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        return (scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp"))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
