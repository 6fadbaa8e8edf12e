/*
 * Pager tab title view. It forces a fixed width, shows the PagerTag name and recolours its text
 * while the pager scrolls. The selection and init hooks are left empty, so the colour depends only
 * on scroll progress.
 */
package com.galvivo.personal.setting

import android.content.Context
import android.view.View
import android.widget.TextView
import com.galvivo.tools.R
import com.galvivo.utils.utils.ScreenUtils
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.fragment.PagerTitleView

class SettingTitleView(context: Context) : PagerTitleView(context) {
    private var mSelectColor = 0xFF000000L
    private var mUnselectColor = 0xFF999999L
    private var mProgress = 1f
    override fun getLayoutId(): Int = R.layout.fragment_setting_title_view

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is always exactly a third of the screen width, so a 1080 px screen gives 360
        // px tabs. The parent's height spec is passed through unchanged.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth() /3, View.MeasureSpec.EXACTLY), heightMeasureSpec)
    }

    override fun initView() {

    }

    override fun onPageSelected(isSelect: Boolean?, tag: PagerTag?) {

    }

    /**
     * The text colour is recomputed on every scroll callback from two fixed colours, with the
     * weight 1 - progress. mProgress keeps the last value.
     */
    override fun onScrolling(progress: Float) {
        mProgress = progress
        findViewById<TextView>(R.id.tv_title).setTextColor(mixColors(
            0xFF959BA4.toInt(),
            0xFF091018.toInt(),
            1 - progress
        ))
    }

    override fun onSetPagerTag(pagerTag: PagerTag?) {
        // The safe call means a tag set while the title view is absent is skipped rather than
        // causing a crash.
        findViewById<TextView>(R.id.tv_title)?.apply {
            text = pagerTag?.name
        }
    }

}
