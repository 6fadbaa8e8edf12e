/*
 * Popup window whose rows come from a PopMenuAdapter and go into a container found in its inflated
 * layout. setAdapter links the two both ways, so the adapter can trigger rebuildItems. That method
 * clears the container and adds one created and bound view per item. A click on a row reports it
 * to the adapter and then closes the popup.
 */
package com.galvivo.views.popmenu

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.galvivo.views.R

open class PopMenuView<T>(context: Context) : PopupWindow(context) {
    private var adapter: PopMenuAdapter<T>? = null

    private var menuLayout: ViewGroup? = null

    /**
     * Runs during construction, so an override of getLayoutResId runs before the subclass's own
     * fields are set. The layout needs a view with id layout_menu, or rows have nowhere to go.
     */
    init {
        val view = View.inflate(context, getLayoutResId(), null)
        contentView = view
        menuLayout = contentView.findViewById(R.id.layout_menu)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = false
        isFocusable = true
        isTouchable = true
    }

    open fun getLayoutResId(): Int {
        return R.layout.pop_menu_base_layout
    }

    fun setAdapter(adapter: PopMenuAdapter<T>) {
        this.adapter = adapter
        adapter.setMenuView(this)
    }

    fun rebuildItems() {
        menuLayout?.removeAllViews()
        // After clearing, returns early when no adapter is set; a null item list gives a count of
        // 0 and no rows.
        var builderState = adapter ?: return
        var count = builderState.getCount()
        for (i in 0 until count) {
            val itemView = builderState.createItemView()
            val data = builderState.getItems()!!
            builderState.onBindItem(itemView, data[i], i)
            itemView.setOnClickListener { v ->
                val data = builderState.getItems()!!
                builderState.onItemClick(v, data[i], i)
                this@PopMenuView.dismiss()
            }
            // Null means the container's default params; subclasses override getItemLayoutParams
            // to size every row.
            val lp = getItemLayoutParams()
            if (lp != null) {
                menuLayout?.addView(itemView, lp)
            } else {
                menuLayout?.addView(itemView)
            }
        }
    }

    open fun getItemLayoutParams(): LinearLayout.LayoutParams? {
        return null
    }
}
