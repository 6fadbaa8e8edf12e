/*
 * Binds one torrent content entry into an icon, name and size row and reports a tap with the entry
 * itself.
 */
package com.galvivo.bt.cards

import android.content.Context
import android.text.format.Formatter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.bt.utils.TorrentUtils
import org.pridevex.libretorrent.R
import org.pridevex.libretorrent.ui.detailtorrent.pages.files.TorrentContentFileItem

/** A row of a torrent's content: icon, name and size. */
class BTSubFileCardView(context: Context) : BaseBtFilesCardView(context) {

    var itemData: TorrentContentFileItem? = null

    override fun getLayoutId(): Int = R.layout.bt_sub_file_card_view

    override fun bindData(data: CardItemData?) {
        super.bindData(data)
        // Null data leaves the row empty; non-null data of another type fails this cast.
        val item = data?.data as TorrentContentFileItem?
        itemData = item
        // Anything that is not a file, and a missing item, gets the folder icon; files are matched
        // by extension.
        findViewById<ImageView>(R.id.iv_icon).setImageResource(
            if (item?.isFile == true) TorrentUtils.getFileTypeIcon(item.name) else R.drawable.torrent_file_floder
        )
        findViewById<TextView>(R.id.tv_name).text = item?.name
        // The ".." entry shows no size.
        findViewById<TextView>(R.id.tv_info).text =
            if (item == null || item.name == "..") "" else Formatter.formatFileSize(context, item.size)
    }

    override fun onClick(v: View?) {
        // Replaces the base click handling, so a tap here never toggles selection, and the event
        // carries the TorrentContentFileItem instead of the CardItemData.
        itemData?.let { notifyEvent(BaseBtFilesCardView.CardEvents.onFileClick, it) }
    }
}
