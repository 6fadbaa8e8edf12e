/*
 * Builds the menu in code each time it opens: two view entries and five sort entries in one
 * vertical list, with the current choice in each group marked selected and blue. Every tap reads
 * the stored config again, changes one value, saves it, closes the popup and then calls
 * updateDataState(true) on the fragment. The new value is therefore already saved when the list is
 * asked to update.
 */
package com.galvivo.files.views

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.galvivo.files.XFileListFragment
import com.galvivo.files.config.XFileConfig
import com.galvivo.libfiles.R
import com.galvivo.utils.utils.BaseSPClass

/**
 * The browser's view menu: grid or list, and the sort order. A choice is stored in XFileConfig and
 * the list is redrawn with it.
 */
object XFileFilterMenu {

    /**
     * Each name's index is the sort type it sets: 0 name, 1 size descending, 2 size ascending, 3
     * type, 4 time.
     */
    private val sortNames = intArrayOf(R.string.x_file_sort_name, R.string.x_file_sort_size_desc,
        R.string.x_file_sort_size_asc, R.string.x_file_sort_type, R.string.x_file_sort_time)

    fun show(anchor: View, fragment: XFileListFragment, xOff: Int, yOff: Int, gravity: Int): PopupWindow {
        val context = anchor.context
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        val popup = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        fun item(text: String, selected: Boolean, action: (XFileConfig) -> Unit) {
            layout.addView(TextView(context).apply {
                this.text = text
                isSelected = selected
                setTextColor(if (selected) context.resources.getColor(R.color.color_blue) else Color.DKGRAY)
                setPadding(32, 20, 32, 20)
                setOnClickListener {
                    // The config is read again here instead of reusing the copy from opening, so
                    // only the tapped value changes on top of what is stored now.
                    val config = BaseSPClass.read(XFileConfig())
                    action(config)
                    config.save()
                    popup.dismiss()
                    fragment.updateDataState(true)
                }
            })
        }
        val config = BaseSPClass.read(XFileConfig())
        item(context.getString(R.string.x_file_view_list), !config.inGrid) { it.inGrid = false }
        item(context.getString(R.string.x_file_view_grid), config.inGrid) { it.inGrid = true }
        sortNames.forEachIndexed { type, name ->
            item(context.getString(name), config.sortType == type) { it.sortType = type }
        }
        popup.showAsDropDown(anchor, xOff, yOff, gravity)
        return popup
    }
}
