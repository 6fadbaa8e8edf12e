/*
 * Card for video files that shows a video thumbnail, the name, size and modified time, and hands
 * its option and check views to the base card. bindData takes the path from mFileData and rebuilds
 * a FileCardData from it before filling the views.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.TextView

import com.galvivo.files.card.XFileBaseCard
import com.galvivo.files.model.FileCardData
import com.galvivo.files.utils.XImageLoader
import com.galvivo.tools.R
import com.galvivo.utils.utils.RelativeDateFormat
import com.galvivo.utils.utils.StringUtils
import com.galvivo.views.widgets.RectRoundImageView
import com.galvivo.views.widgets.SwitchImageView

import java.util.Date

class FileVideoCardView(context: Context) : XFileBaseCard(context), View.OnClickListener {


    /**
     * Holds the path of the last bound file; written only by bindData.
     */
    private var filePath: String? = null

    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        // The selection background is set in code after the base setup, replacing whatever
        // background the view had.
        background = resources.getDrawable(R.drawable.xml_video_select_bg)
    }

    override fun setCheckVisible(visible: Boolean) {
        findViewById<SwitchImageView>(R.id.switch_check)?.visibility =
                if (visible) View.VISIBLE else View.GONE
    }

    override fun setCheckedState(checked: Boolean) {
        findViewById<SwitchImageView>(R.id.switch_check)?.setSwitchStatus(checked)
    }

    override fun getLayoutId() = R.layout.file_video_card_view


    override fun getOptView(): View? {
        // Returns null when the layout has no iv_opt view.
        return findViewById<View>(R.id.iv_opt)
    }

    override fun getSwitchView(): SwitchImageView? {
        return findViewById<SwitchImageView>(R.id.switch_check)
    }

    override fun bindData(data: FileCardData) {
        this.filePath = mFileData?.filePath
        // Name, size and time all come from this rebuilt FileCardData, the size formatted as a
        // size string and the time through RelativeDateFormat.
        val bean = FileCardData.fromPath(filePath!!)
        val iconView = findViewById<RectRoundImageView>(R.id.iv_icon)
        XImageLoader.showVideoCard(iconView, bean)
        findViewById<TextView>(R.id.tv_name)?.text = bean?.fileName
        findViewById<TextView>(R.id.tv_info)?.text = StringUtils.formatFileSize(bean!!.fileSize)
        findViewById<TextView>(R.id.tv_time)?.text = RelativeDateFormat.format(Date(bean?.lastModified!!))
    }
}
