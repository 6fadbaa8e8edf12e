/*
 * A pop-up menu built from the web_menu_list string array. showMenu fills an adapter whose item
 * clicks pass the tapped index to the caller's callback. It then attaches the adapter, measures
 * the content and shows the pop-up below the anchor view.
 */
package com.galvivo.web

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.galvivo.tools.R
import com.galvivo.utils.system.UIUtils
import com.galvivo.views.popmenu.PopMenuManager
import com.galvivo.views.popmenu.PopMenuView

class WebSubMenuView(context: Context) : PopMenuView<String>(context) {

    override fun getLayoutResId(): Int {
        return R.layout.web_pop_menu_view
    }

    companion object {

        fun showMenu(v: View, clickListener: (Int) -> Unit) {
            val context = v.context
            val popMenuView = WebSubMenuView(context)
            popMenuView.width = ViewGroup.LayoutParams.WRAP_CONTENT
            popMenuView.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val menuArray = v.resources.getStringArray(R.array.web_menu_list)
            // 菜单数据
            val webMenuAdapter =
                object : PopMenuManager.DefaultPopMenuAdapter<String>(v.context) {

                    override fun onItemClick(view: View, data: String, position: Int) {
                        super.onItemClick(view, data, position)
                        // Only the position is passed on, so callers depend on the order of
                        // web_menu_list.
                        clickListener(position)
                    }
                }
            webMenuAdapter.setItems(menuArray.toList())
            popMenuView.setAdapter(webMenuAdapter)
            // The items are set and the adapter attached before refresh, so the content view is
            // populated when it is measured.
            webMenuAdapter.refreshMenu()
            //计算宽高
            measureView(popMenuView.contentView)
            // 显示下拉菜单
            popMenuView.showAsDropDown(v, UIUtils.dp2px(v.context, 1) * 10, 0, Gravity.BOTTOM)
        }

        /**
         * Measures in AT_MOST mode so the content takes its natural wrap size. Int.MAX_VALUE shr 1
         * is 2^30 − 1, the largest size that fits in the 30 size bits of a MeasureSpec.
         */
        private fun measureView(view: View){
            val measureWidth = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 1 ,
                View.MeasureSpec.AT_MOST)
            val measureHeight = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 1 ,
                View.MeasureSpec.AT_MOST)
            view.measure(measureWidth, measureHeight)
        }
    }
}
