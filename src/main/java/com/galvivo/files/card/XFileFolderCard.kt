/*
 * A card for a folder that shows its name, its sub-file count and its relative modification time.
 * It leaves the icon view untouched. Views come from a per-id findViewById cache, and the switch
 * overrides show, hide or set the SwitchImageView for the base class.
 */
package com.galvivo.files.card

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.galvivo.files.model.FileCardData
import com.galvivo.libfiles.R
import com.galvivo.utils.utils.RelativeDateFormat
import com.galvivo.views.widgets.SwitchImageView
import java.util.Date

@SuppressLint("ViewConstructor")
open class XFileFolderCard(context: Context) : XFileBaseCard(context) {

    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.x_file_folder_card
    }

    /**
     * Stores each looked-up view by id. A null result is not treated as cached, so a missing id is
     * searched again next time.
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
        val tvName = findCachedView(R.id.tv_name) as TextView?
        tvName?.text = fileData.fileName

        // The count is followed by the 项 character; a subFileCount of 12 shows "12项".
        val tvInfo = findCachedView(R.id.tv_info) as TextView?
        tvInfo?.text = "${fileData.subFileCount}项"

        val tvTime = findCachedView(R.id.tv_time) as TextView?
        tvTime?.text = RelativeDateFormat.format(Date(fileData.lastModified))
    }

    /**
     * Called from the base bindData: expanded shows the switch, otherwise it is GONE so it takes
     * no space.
     */
    override fun setCheckVisible(expanded: Boolean) {
        val switch = findCachedView(R.id.switch_check) as SwitchImageView?
        switch?.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    override fun setCheckedState(isSelected: Boolean) {
        val switch = findCachedView(R.id.switch_check) as SwitchImageView?
        switch?.setSwitchStatus(isSelected)
    }

}
