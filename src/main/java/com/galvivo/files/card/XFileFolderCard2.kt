/*
 * A folder card whose icon shows a thumbnail of the folder's preview item when that item is an
 * image or a video, and the folder icon otherwise. It shows the name and sub-file count but no
 * time. Lookups go through the same per-id view cache, and the switch overrides follow the base
 * card's selection calls.
 */
package com.galvivo.files.card

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvivo.files.model.FileCardData
import com.galvivo.files.utils.XImageLoader
import com.galvivo.libfiles.R
import com.galvivo.views.widgets.SwitchImageView

@SuppressLint("ViewConstructor")
open class XFileFolderCard2(context: Context) : XFileBaseCard(context) {

    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.x_file_folder_card2
    }

    /**
     * Memoizes findViewById per id; a null result is looked up again on each call.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun bindData(fileData: FileCardData) {
        // With no preview item the icon is reset to the folder icon, so a recycled card does not keep
        // an earlier folder's picture.
        val cardData = fileData.cardData
        // a thumbnail is only loaded when the folder carries a preview item
        if (cardData != null) {
            // The preview must be a FileCardData, or this cast throws.
            val iconData = cardData as FileCardData
            // A preview flagged isImage or isVideo is loaded with loadCardImage; any other preview
            // falls back to file_icon_folder, the same as having none.
            if (iconData.isVideo || iconData.isImage) {
                val iconCard = findCachedView(R.id.iv_icon) as ImageView
                XImageLoader.loadCardImage(iconCard, iconData)
            } else {
                (findCachedView(R.id.iv_icon) as ImageView).setImageResource(R.mipmap.file_icon_folder)
            }
        } else {
            (findCachedView(R.id.iv_icon) as ImageView).setImageResource(R.mipmap.file_icon_folder)
        }

        val tvName = findCachedView(R.id.tv_name) as TextView?
        tvName?.text = fileData.fileName

        // The count carries the 项 suffix, as in XFileFolderCard; 3 sub-files shows "3项".
        val tvInfo = findCachedView(R.id.tv_info) as TextView?
        tvInfo?.text = "${fileData.subFileCount}项"
    }

    override fun setCheckVisible(expanded: Boolean) {
        val switch = findCachedView(R.id.switch_check) as SwitchImageView?
        switch?.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    /**
     * Sets the switch to the selection passed in by the base class on bind, tap or toggle.
     */
    override fun setCheckedState(isSelected: Boolean) {
        val switch = findCachedView(R.id.switch_check) as SwitchImageView?
        switch?.setSwitchStatus(isSelected)
    }

}
