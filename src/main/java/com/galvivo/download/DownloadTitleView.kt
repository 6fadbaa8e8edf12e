/*
 * Draws one tab of the downloads pager from the fav_title_view layout: the tag's name goes into
 * tv_title, and the pager's selection callback recolours it.
 */
package com.galvivo.download

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galvivo.tools.R
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.fragment.PagerTitleView

/**
 * A tab title of the downloads pager: the page name, blue while its page is shown.
 */
class DownloadTitleView(context: Context) : PagerTitleView(context) {

    override fun getLayoutId() = R.layout.fav_title_view

    override fun initView() {
        // 16 dp turned into pixels: density 2.0 gives 32 px on the left and right.
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, 0, pad, 0)
    }

    override fun onSetPagerTag(pagerTag: PagerTag) {
        findViewById<TextView>(R.id.tv_title).text = pagerTag.name
    }

    override fun onPageSelected(selected: Boolean?, pagerTag: PagerTag?) {
        // Only true counts as selected; false and null both give color_ff666666.
        val color = if (selected == true) R.color.color_blue else R.color.color_ff666666
        findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(context, color))
    }
}
