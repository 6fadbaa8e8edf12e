/*
 * Draws one pager tab title: the tag's name goes into the tv_title view of fav_title_view, the
 * selected tab's text turns bold, and while the pager scrolls the text color is blended between
 * two fixed colors.
 */
package com.galvivo.personal

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.galvivo.tools.R
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.fragment.PagerTitleView

class CommonTitleView : PagerTitleView {

    constructor(context: Context) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.fav_title_view
    }

    override fun initView() {}

    override fun getMeasureWidthPercent() = 0.5f

    override fun onSetPagerTag(pagerTag: PagerTag) {
        val textView = findViewById<TextView>(R.id.tv_title)
        textView.text = pagerTag.name
    }

    override fun onPageSelected(selected: Boolean?, tag: PagerTag?) {
        findViewById<TextView>(R.id.tv_title)?.apply {
            // A null selected flag counts as unselected, so the text falls back to the default
            // typeface.
            typeface = if (selected == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    override fun onScrolling(offset: Float) {
        super.onScrolling(offset)
        // The blend factor passed is 1 - offset, so it runs opposite to the scroll offset: an
        // offset of 0.25 passes 0.75.
        val textColor = mixColors(0xFF959BA4.toInt(), 0xFF091018.toInt(), 1- offset)
        findViewById<TextView>(R.id.tv_title).setTextColor(textColor)
    }
}
