/*
 * Pager tab title that grows and recolours its text as the page scroll progresses. Each tab is
 * forced to a quarter of the screen width, and onSetPagerTag supplies the title text.
 */
package com.galvivo.views

import android.content.Context
import android.view.View
import android.widget.TextView
import com.galvivo.tools.R
import com.galvivo.utils.utils.ScreenUtils
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.fragment.PagerTitleView

class TitleView : PagerTitleView {

    /**
     * The literal exceeds Int range, so Kotlin types this field as Long, and it is converted with
     * toInt() where it is used.
     */
    private var mSelectColor = 0xFFFFFFFF
    private var mUnselectColor = 0x6FFFFFFF.toInt()
    private var mProgress = 1F

    override fun getLayoutId(): Int {
        return R.layout.fragment_feed_title_view
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Replaces the parent's width spec with an exact quarter of the screen width, e.g. 270 px
        // on a 1080 px screen, so four tabs fill the screen.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth() / 4, View.MeasureSpec.EXACTLY), heightMeasureSpec)
    }

    constructor(context: Context) : super(context)

    override fun initView() {
    }

    override fun onScrolling(progress: Float) {
        mProgress = progress
        // Text scale grows linearly from 1.0 at progress 0 to 1.6 at progress 1.
        findViewById<TextView>(R.id.tv_title)?.scaleX = 1 + 0.6f * progress
        findViewById<TextView>(R.id.tv_title)?.scaleY = 1 + 0.6f * progress
        // Passes 1 - progress as the mixing ratio between the unselected and selected colours.
        findViewById<TextView>(R.id.tv_title)?.setTextColor(PagerTitleView.mixColors(mUnselectColor, mSelectColor.toInt(), 1-progress))
    }

    override fun onPageSelected(selected: Boolean?, tag: PagerTag?) {
    }

    override fun onSetPagerTag(tag: PagerTag?) {
        findViewById<TextView>(R.id.tv_title)?.text = tag?.name
    }
}
