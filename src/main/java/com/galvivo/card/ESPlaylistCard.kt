/*
 * Shows a playlist entry by the last part of its path and reports a tap with the full url.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.TextView

import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.tools.R

import java.io.File

/** A playlist row of the ES player's detail list: the entry's file name, selected while it plays; a tap sends event 2 with its url. */
class ESPlaylistCard(context: Context) : AbsCardItemView(context) {

    private var url: String? = null

    override fun getLayoutId() = R.layout.es_detail_playlist_card

    override fun initViews(rootView: View?) {
        // The url is read at tap time, so it is always the one from the latest bindData.
        rootView?.setOnClickListener { dispatchEvent(2, url) }
    }

    override fun bindData(data: CardItemData?) {
        url = data?.data as String?
        val name = findViewById<TextView>(R.id.tv_name)
        // "/sdcard/Movies/a.mp4" shows as a.mp4; a null url leaves the name blank.
        name.text = File(url ?: "").name
        name.isSelected = data?.isSelected == true
    }
}
