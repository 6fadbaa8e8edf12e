/*
 * RecyclerView adapter that builds row views from a pluggable factory and binds a list of pairs of
 * view type and payload. A long press can start a drag through the given ItemTouchHelper. Set the
 * factory before the list asks for views, because view creation fails without one. setItems and
 * setDragEnabled only store values and never notify the list, and drag applies only to holders
 * created after it is enabled.
 */
package com.galvivo.views.list_view

import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ListRecyclerAdapter(itemTouchHelper: ItemTouchHelper) : RecyclerView.Adapter<ListRecyclerAdapter.DragViewHolder>() {
    private var viewFactory: IListViewFactory? = null
    private var items: List<Pair<Int, Any>>? = null
    private val touchHelper = itemTouchHelper
    private var dragEnabled = false

    /**
     * Throws a NullPointerException when no factory has been set, because of the not-null
     * assertion.
     */
    private fun createItemView(itemType: Int): AbsListItemView {
        return viewFactory?.createItemView(itemType)!!
    }

    fun setViewFactory(factory: IListViewFactory?) {
        this.viewFactory = factory
    }

    fun getItems(): List<Pair<Int, Any>>? {
        return items
    }

    fun getViewFactory(): IListViewFactory? {
        return viewFactory
    }

    fun getTouchHelper(): ItemTouchHelper {
        return touchHelper
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * The pair's first value is the view type, so an item Pair(2, data) asks for a view of type 2;
     * with no list set it reports 0.
     */
    override fun getItemViewType(position: Int): Int {
        return items?.get(position)?.first ?: 0
    }

    fun setItems(dataList: List<Pair<Int, Any>>) {
        this.items = dataList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragViewHolder {
        val viewHolder = DragViewHolder(createItemView(viewType))
        if (dragEnabled) {
            viewHolder.itemView.setOnLongClickListener(viewHolder)
        }
        return viewHolder
    }

    /**
     * Only the pair's second value reaches the row view; with no list set, nothing is bound.
     */
    override fun onBindViewHolder(holder: DragViewHolder, position: Int) {
        items?.let {
            holder.getItem().bindData(it[position].second)
        }
    }

    fun setDragEnabled(enabled: Boolean) {
        this.dragEnabled = enabled
    }

    inner class DragViewHolder(private val item: AbsListItemView) : RecyclerView.ViewHolder(item), View.OnLongClickListener {
        /**
         * Returning true consumes the long press so no click follows, and startDrag hands this
         * holder to the touch helper.
         */
        override fun onLongClick(view: View?): Boolean {
            getTouchHelper().startDrag(this)
            return true
        }

        fun getItem() = item
    }
}
