/*
 * Shows a floating icon pinned near its parent's bottom-right corner. When it is shown, the icon
 * pops in; once that animation ends, the web activity starts and the view hides itself with GONE.
 */
package com.galvivo.views

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.galvivo.anim.AnimUtils
import com.galvivo.tools.R
import com.galvivo.views.widgets.AbsFloatView
import com.galvivo.web.ActivityWeb

class MinWebFloatView(context: Context, attributeSet: AttributeSet?) : AbsFloatView(context, attributeSet) {
    private val rootView: View

    override fun calculateOffset(x: Int, y: Int): Point {
        val parentView = parent as View
        // Ignores x and y. It places the view 56 units from the right and 104 units from the
        // bottom, all scaled by getDP(). For example, with getDP() = 3 in a 1080×1920 parent the
        // result is (912, 1608). The view must be attached, because a null parent makes the cast
        // throw.
        return Point(parentView.width - 56 * getDP(), parentView.height - 56 * getDP() - 48 * getDP())
    }

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.min_web_float_view, this)
    }

    val view: View
        get() = rootView

    override fun onShow() {
        super.onShow()
        val layoutIcon = getCachedView(R.id.layout_icon) as FrameLayout
        AnimUtils.popIn(layoutIcon, object : AnimUtils.AnimListener() {
            override fun onAnimEnd(view: View?) {
                ActivityWeb.start(context)
                // GONE rather than INVISIBLE, so the view also stops taking layout space.
                visibility = GONE
            }
        })
    }

    // Cache of looked-up child views, created on first use
    private var cachedViews: HashMap<Int, View?>? = null

    fun getCachedView(resId: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var view = cachedViews!![resId]
        if (view == null) {
            view = findViewById<View>(resId)
            cachedViews!![resId] = view
        }
        return view
    }
}
