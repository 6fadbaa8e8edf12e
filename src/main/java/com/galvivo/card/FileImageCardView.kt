/*
 * Grid card for image files that loads only the thumbnail into the rounded icon view and shows
 * selection through a SwitchImageView.
 */
package com.galvivo.card

import android.content.Context
import android.view.View

import com.galvivo.files.card.XFileBaseCard
import com.galvivo.files.model.FileCardData
import com.galvivo.files.utils.XImageLoader
import com.galvivo.tools.R
import com.galvivo.views.widgets.RectRoundImageView
import com.galvivo.views.widgets.SwitchImageView

open class FileImageCardView(context: Context) : XFileBaseCard(context) {

    override fun bindData(fileData: FileCardData) {
        val iconView = findViewById<RectRoundImageView>(R.id.iv_icon)
        XImageLoader.showCard(iconView, fileData)
    }

    override fun setCheckVisible(visible: Boolean) {
        // Hiding uses GONE, so the check takes no layout space when selection is off.
        findViewById<SwitchImageView>(R.id.switch_check)?.visibility =
                if (visible) View.VISIBLE else View.GONE
    }

    override fun setCheckedState(checked: Boolean) {
        // The checked state goes to the switch view's own status setter rather than to a selected
        // flag.
        findViewById<SwitchImageView>(R.id.switch_check)?.setSwitchStatus(checked)
    }

    override fun getLayoutId() = R.layout.file_image_file_card
}
