/*
 * Handles two broadcasts that the companion helpers send only to this receiver. A download request
 * goes either to the torrent screen or to the regular download screen, and a show/hide flag for
 * the mini web view is forwarded as an EventBus event. The download path also posts a sticky
 * SwitchDownloadEvent, so subscribers that register later still learn which path was taken.
 */
package com.galvivo.event

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.galvivo.bt.ActivityAddTorrent
import com.galvivo.download.ActivityDownload
import org.greenrobot.eventbus.EventBus

class ESCommonReceiver: BroadcastReceiver() {

    companion object {

        fun sendDownloadBroadcast(context: Context, url: String?) {
            val intent = Intent("com.galvivo.esplayer.receiver.DOWNLOAD")
            // The explicit component, built from the caller's package, delivers the broadcast to
            // this receiver class alone.
            intent.component = ComponentName(context, ESCommonReceiver::class.java.name)
            // A null url is left out, so onReceive reads null and the download screen is started
            // with a null url.
            url?.let {
                intent.putExtra("url", it)
            }
            context.sendBroadcast(intent)
        }

        fun sendWebMiniBroadcast(context: Context, isShow: Boolean) {
            val intent = Intent("com.galvivo.esplayer.receiver.WEB_MINI_ACTION")
            intent.putExtra("isShow", isShow)
            intent.component = ComponentName(context, ESCommonReceiver::class.java.name)
            context.sendBroadcast(intent)
        }

    }

    override fun onReceive(context: Context?, intent: Intent?) {

        when(intent?.action) {

            "com.galvivo.esplayer.receiver.DOWNLOAD" -> {
                val urlStr = intent?.getStringExtra("url")
                val url = normalizeFtpUrl(urlStr)

                if (isTorrentOrMagnet(urlStr)) {

                    val otherUri = Uri.parse(urlStr)
                    ActivityAddTorrent.start(context!!, otherUri)

                    //切换
                    EventBus.getDefault().postSticky(SwitchDownloadEvent(true))
                } else {
                    ActivityDownload.start(context!!, url)
                    EventBus.getDefault().postSticky(SwitchDownloadEvent(false))
                }
            }

            "com.galvivo.esplayer.receiver.WEB_MINI_ACTION" -> {
                // A missing isShow extra defaults to true.
                EventBus.getDefault().post(MiniWebViewEvent(intent?.getBooleanExtra("isShow", true)))
            }
        }
    }

    // FTP路径修改
    private fun normalizeFtpUrl(url: String?): String? {
        // Null or empty input yields null.
        if (TextUtils.isEmpty(url)) return null
        return if (url!!.startsWith("ftp:/") && !url.startsWith("ftp://")) {
            url.replace("ftp:/", "ftp://")
        } else {
            url
        }
    }

    // 是否是种子或磁力链
    private fun isTorrentOrMagnet(url: String?): Boolean {
        // ".torrent" may appear anywhere in the string, including a query parameter.
        return if (TextUtils.isEmpty(url)) false else url!!.startsWith("magnet:?") || url.contains(".torrent")
    }
}
