/*
 * Defines the base for items that EditOperateView draws and passes touches to. handleTouch wraps
 * the subclass's onTouch and reports whether the current gesture started inside the item's rect.
 * EditOperateView uses that result on ACTION_DOWN to choose the selected item. Subclasses must
 * assign itemModel and rect before contains or draw runs, or reading them throws.
 */
package com.galvivo.draw.editor_layer

import android.graphics.Canvas
import android.view.MotionEvent
import com.galvivo.draw.editor_layer.model.DrawEditItemModel
import com.galvivo.draw.editor_layer.model.DrawEditRect
import com.galvivo.utils.utils.DensityUtil

abstract class AbsLayerItemView {
    protected lateinit var itemModel: DrawEditItemModel
    protected lateinit var rect: DrawEditRect
    /**
     * True from an ACTION_DOWN inside the item until ACTION_UP or ACTION_CANCEL.
     */
    private var touched = false

    /**
     * Assigned by EditOperateView.addChild; while it is null, invalidateView does nothing.
     */
    var operateView: EditOperateView? = null
        internal set

    abstract fun draw(canvas: Canvas)


    abstract fun setSelected(selected: Boolean)


    protected fun invalidateView() {
        if (operateView != null)
            operateView!!.invalidate()
    }


    abstract fun onTouch(event: MotionEvent): Boolean

    fun handleTouch(event: MotionEvent): Boolean {
        // The action is not masked, so pointer-down and pointer-up events match no branch and
        // leave touched unchanged.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touched = false
                if (contains(event.x, event.y))
                    touched = true
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                touched = false
            }
        }
        // onTouch runs for every event, hit or not, and its result is not used.
        onTouch(event)
        return touched
    }

    open fun contains(x: Float, y: Float): Boolean {
        return rect.containsPoint(x, y)
    }

    companion object {

        internal val GESTURE_BUTTON_SIZE = DensityUtil.dpToPx(1f)
    }


}
