/*
 * A card for a single file. It shows the icon through XImageLoader, the name, the formatted size
 * and the relative modification time, and highlights searchData in the name when it is non-empty.
 * Views are looked up lazily through findCachedView, which memoizes findViewById per id. The
 * switch overrides show, hide or set the SwitchImageView when the base class calls them.
 */
package com.galvivo.files.card

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvivo.files.model.FileCardData
import com.galvivo.files.utils.XImageLoader
import com.galvivo.libfiles.R
import com.galvivo.utils.utils.RelativeDateFormat
import com.galvivo.utils.utils.StringUtils
import com.galvivo.views.widgets.SwitchImageView
import java.util.Date

open class XFileFileCard(context: Context) : XFileBaseCard(context) {

    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.x_file_file_card
    }

    /**
     * A hit returns the stored view. A null lookup is stored too, but it reads the same as a
     * missing entry, so that id is searched again on each call. The map is never cleared, so each
     * id keeps the first view found.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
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
        // The cast is non-null, so the layout must contain iv_icon or binding throws.
        val iconCard = findCachedView(R.id.iv_icon) as ImageView
        XImageLoader.showCard(iconCard, fileData)

        val tvName = findCachedView(R.id.tv_name) as TextView?
        tvName?.text = fileData.fileName

        val tvInfo = findCachedView(R.id.tv_info) as TextView?
        tvInfo?.text = StringUtils.formatFileSize(fileData.fileSize)

        val tvTime = findCachedView(R.id.tv_time) as TextView?
        tvTime?.text = RelativeDateFormat.format(Date(fileData.lastModified))

        // The highlight runs after the name text has been set, on the same cached TextView.
        if (!TextUtils.isEmpty(fileData.searchData)) {
            StringUtils.highlightText(findCachedView(R.id.tv_name) as TextView?, fileData.searchData)
        }
    }

    override fun setCheckVisible(expanded: Boolean) {
        val switch = findCachedView(R.id.switch_check) as SwitchImageView?
        switch?.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    override fun setCheckedState(isSelected: Boolean) {
        val switch = findCachedView(R.id.switch_check) as SwitchImageView?
        switch?.setSwitchStatus(isSelected)
    }

}
