/*
 * Turns the gestures that touchHelper passes in into edits of the view's item model: a pinch
 * scales, a twist rotates and a drag pans, and each is followed by a redraw. Pans are converted
 * from screen units into the item's unrotated, unscaled frame by undoing the layer's scale and
 * rotation.
 */
package com.galvivo.draw.editor_layer.view

import android.view.MotionEvent
import com.galvivo.draw.editor_layer.EditTouchEventListener
import com.galvivo.draw.editor_layer.gesture.RotateGestureDetector
import com.galvivo.draw.editor_layer.gesture.ScaleGestureDetector
import com.galvivo.draw.editor_layer.view.LayerTransformItemView.Companion.model
import com.galvivo.draw.editor_layer.view.LayerTransformItemView.Companion.refreshView
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class TransformTouchListener(private val view: LayerTransformItemView) : EditTouchEventListener() {

    override fun onScale(detector: ScaleGestureDetector?): Boolean {
        detector ?: return true
        with(view) {
            // Both axes take the same factor, so the aspect ratio is kept: scaleX 1.5 with a
            // factor of 2 becomes 3.
            model.scaleX *= detector.scaleFactor
            model.scaleY *= detector.scaleFactor
            refreshView()
        }
        return true
    }

    override fun onRotate(detector: RotateGestureDetector?): Boolean {
        detector ?: return true
        detector.run {
            with(view) {
                model.rotation -= detector.rotationDegreesDelta
                refreshView()
            }
        }
        return true
    }

    /**
     *  这里处理编辑元素的平移
     */
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        with(view) {
            // Converts degrees to radians, negated so the layer's rotation is undone.
            val alpha = -model.layer.rotation.toDouble() / 360
            val angel = alpha * 2 * PI

            val x = distanceX / model.layer.scaleX
            val y = distanceY / model.layer.scaleY

            // Nothing to project when neither component moved.
            if (x !=0f || y != 0f){
                // These two lines reduce to rotating (x, y) by angel, giving x·cos − y·sin and
                // x·sin + y·cos. With layer.rotation 180 and scaleX 2, a distanceX of 10 gives x 5
                // and transformX −5, so translateX grows by 5.
                val transformY = (y / cos(angel)) + sin(angel) * (x - y * tan(angel))    // 垂直方向
                model.translateY -= transformY.toFloat()
                val transformX =  cos(angel) * (x - tan(angel) * y)// 平行方向
                model.translateX -= transformX.toFloat()
            }
            refreshView()
        }
        return true
    }

    override fun onRotateBegin(detector: RotateGestureDetector?): Boolean {
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
        return true
    }
}
