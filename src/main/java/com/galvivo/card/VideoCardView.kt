/*
 * Shows one video file as a card that can be marked as selected. bindData accepts either a
 * FileCardData or a plain path string and rebuilds a FileCardData from that path. It then fills
 * the thumbnail, name, formatted size and relative modification time through the cached findView.
 * The selection sets the view's selected state and shows or hides the iv_anim frame. A click sends
 * the path stored by the latest bind with event 2.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.files.model.FileCardData
import com.galvivo.files.utils.XImageLoader
import com.galvivo.tools.R
import com.galvivo.utils.utils.RelativeDateFormat
import com.galvivo.utils.utils.StringUtils
import com.galvivo.views.widgets.RectRoundImageView

import java.util.Date

class VideoCardView(context: Context) : AbsCardItemView(context), View.OnClickListener {
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.video_card_view
    }

    private var filePath: String? = null

    override fun initViews(view: View?) {
        setOnClickListener(this)
    }

    override fun bindData(data: CardItemData?) {
        val f = data?.data
        // Any payload that is not a FileCardData is cast to String, so a bare path can be bound
        // directly.
        filePath = when (f) {
            is FileCardData -> f.filePath
            else -> f as String
        }
        // The card data is always rebuilt from the path, even when a FileCardData was passed in.
        val fileCardData = FileCardData.fromPath(filePath!!)
        val ivIcon = findView(R.id.iv_icon) as RectRoundImageView
        XImageLoader.showVideoCard(ivIcon, fileCardData)
        setSelected(data != null && data.isSelected)
        val tvName = findView(R.id.tv_name) as TextView?
        tvName?.text = fileCardData?.fileName
        val tvInfo = findView(R.id.tv_info) as TextView?
        tvInfo?.text = StringUtils.formatFileSize(fileCardData!!.fileSize)
        val tvTime = findView(R.id.tv_time) as TextView?
        tvTime?.text = RelativeDateFormat.format(Date(fileCardData!!.lastModified))
        // GONE rather than INVISIBLE means the frame takes no space on unselected cards.
        if (data!!.isSelected) {
            val ivAnim = findView(R.id.iv_anim) as FrameLayout?
            ivAnim?.visibility = View.VISIBLE
        } else {
            val ivAnim = findView(R.id.iv_anim) as FrameLayout?
            ivAnim?.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        this.dispatchEvent(2, filePath)
    }

    fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v

        }
        return v
    }

}
