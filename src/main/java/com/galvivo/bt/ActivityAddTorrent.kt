/*
 * Shows the add-torrent screen: start() packs the torrent URI into the "uri" extra and launches
 * through IntentUtils, and initView stretches the window to full width and height around the
 * activity_add_torrent_file layout.
 */
package com.galvivo.bt

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup

import com.galvivo.base.BaseFragmentActivity
import com.galvivo.utils.utils.IntentUtils

import org.pridevex.libretorrent.R

class ActivityAddTorrent : BaseFragmentActivity() {
    companion object {
        fun start(context: Context, uri: Uri) {
            val intent = Intent(context, ActivityAddTorrent::class.java)
            intent.putExtra("uri", uri)
            IntentUtils.startActivity(context, intent)
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_add_torrent_file

    override fun initView(savedInstanceState: Bundle?) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
