/*
 * Spins a pointer image without pause, like a radar sweep. bindViews builds the rotation and
 * attaches it to the pointer, then initLayout sets its start time; the lateinit field must be
 * built before initLayout is called.
 */
package com.galvivo.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.galvivo.base.BaseLayout
import com.galvivo.tools.R

class RadarScanView(context: Context?, attrs: AttributeSet?) : BaseLayout(context, attrs) {
    override fun bindViews(view: View?) {
        // Rotates through a full turn about the view's own centre (0.5 of its width and height).
        rotate = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotate.interpolator = LinearInterpolator()
        // One turn every 2000 ms at constant speed, because of the linear interpolator, repeating
        // forever after a 10 ms start offset.
        rotate.duration = 2000
        rotate.repeatCount = Animation.INFINITE
        rotate.fillAfter = true
        rotate.startOffset = 10
        (getCachedView(R.id.iv_pointer) as ImageView?)?.animation = rotate

        initLayout()
    }

    lateinit var rotate: RotateAnimation

    override fun getLayoutId(): Int {
        return R.layout.radar_scan_view
    }

    fun initLayout() {
        rotate.startNow()
    }

    // Cache of looked-up child views, created on first use
    private var viewCache: HashMap<Int, View?>? = null

    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById<View>(resId)
            viewCache!![resId] = view
        }
        return view
    }
}
