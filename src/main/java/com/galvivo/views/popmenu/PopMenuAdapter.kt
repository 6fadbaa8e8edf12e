/*
 * Supplies data and row views to a PopMenuView: subclasses create and bind each row and handle its
 * clicks, and refreshMenu asks the linked view to rebuild from the current list.
 */
package com.galvivo.views.popmenu

import android.view.View

abstract class PopMenuAdapter<T> {

    private var items: List<T>? = null

    private var menuView: PopMenuView<T>? = null


    fun setItems(dataList: List<T>) {
        this.items = dataList
    }

    fun getItems() = items

    /**
     * Does nothing until setMenuView has linked a view, which PopMenuView.setAdapter does.
     */
    fun refreshMenu() {
        menuView?.rebuildItems()
    }

    abstract fun onBindItem(itemView: View, data: T, position: Int)

    abstract fun createItemView(): View

    abstract fun onItemClick(view: View, data: T, position: Int)


    fun getCount(): Int {
        return items?.size ?: 0
    }

    fun setMenuView(popMenuView: PopMenuView<T>){
        this.menuView = popMenuView
    }

}
