/*
 * Shows popup menus anchored to a view through one shared instance. Each entry point builds or
 * takes an adapter, and showDropDown links it to a PopMenuView, rebuilds the rows, sizes the
 * window to its content and opens it at the anchor. The string overloads wrap a caller's listener
 * in a default adapter that labels each row with the item's text.
 */
package com.galvivo.views.popmenu

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.system.UIUtils
import com.galvivo.views.R

class PopMenuManager {

    companion object {
        /**
         * Created on first use; the synchronized lazy block runs the constructor at most once,
         * even across threads.
         */
        val instance: PopMenuManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PopMenuManager() }
    }

    /**
     * One dp in pixels, read from the app context when the instance is built; the offsets below
     * are multiples of it.
     */
    private val padding = UIUtils.dp2px(GlobalApp.context, 1)

    fun <T> show(anchorView: View, adapter: PopMenuAdapter<T>) {
        val context = anchorView.context
        // Opens a new default popup shifted six dp horizontally and minus two dp vertically from
        // the anchor.
        showDropDown(anchorView, padding * 6, -2 * padding, Gravity.BOTTOM, PopMenuView(context), adapter)
    }

    fun showMenu(anchorView: View, dataList: List<String>, listener: OnItemClickListener<String>) {
        val context = anchorView.context
        val adapter = object: DefaultPopMenuAdapter<String>(context){
            override fun onItemClick(view: View, data: String, position: Int) {
                listener.onItemClick(view, data, position)
            }
        }
        adapter.setItems(dataList)

        show(anchorView, adapter)
    }

    /**
     * Uses the caller's popup view and no offset, unlike the overload above.
     */
    fun showMenu(anchorView: View, dataList: List<String>, popMenuView: PopMenuView<String>, listener: OnItemClickListener<String>) {
        val context = anchorView.context
        val adapter = object: DefaultPopMenuAdapter<String>(context){
            override fun onItemClick(view: View, data: String, position: Int) {
                listener.onItemClick(view, data, position)
            }
        }
        adapter.setItems(dataList)

        showDropDown(anchorView, 0, 0, Gravity.BOTTOM, popMenuView, adapter)
    }

    fun <T> showDropDown(anchorView: View, xOff: Int, yOff: Int, gravity: Int, popMenuView: PopMenuView<T>, adapter: PopMenuAdapter<T>): PopMenuView<T> {
        // Linking must come before refreshMenu, because the adapter can only rebuild through a
        // view it has been given.
        popMenuView.setAdapter(adapter)
        adapter.refreshMenu()
        popMenuView.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popMenuView.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Any error while showing is printed and swallowed, so the caller still gets the view
        // back, possibly unshown.
        try {
            popMenuView.showAsDropDown(anchorView, xOff, yOff, gravity)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return popMenuView
    }

    open class DefaultPopMenuAdapter<T>(private val context: Context) : PopMenuAdapter<T>() {
        override fun onBindItem(itemView: View, data: T, position: Int) {
            // Labels the row with the item's toString. For the divider below, with 3 items only
            // position 2 hides it, and a null list makes position 0 the last.
            itemView.findViewById<TextView>(R.id.tv_name).text = data.toString()
            // Hide the divider on the last item
            itemView.findViewById<View>(R.id.view_line).visibility = if (position == (getItems()?.size ?: 1) - 1) View.GONE else View.VISIBLE
        }

        override fun createItemView(): View {
            return LayoutInflater.from(context).inflate(R.layout.defaut_popmenu_layout, null)
        }

        /**
         * Clicks do nothing by default; both showMenu overloads override this to forward to their
         * listener.
         */
        override fun onItemClick(view: View, data: T, position: Int) {
        }
    }

    interface OnItemClickListener<in T> {
        fun onItemClick(view: View, data: T, position: Int)
    }
}
