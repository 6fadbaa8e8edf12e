/*
 * Tracks the angle of the line between the first two touch points and turns each move into a
 * signed step for its listener. The begin callback decides whether moves are reported at all, and
 * the value onTouchEvent returns says whether a rotation is under way.
 */
package com.galvivo.draw.editor_layer.gesture

import android.content.Context
import android.view.MotionEvent
import kotlin.math.atan2

/**
 * Two-finger rotation. While two pointers are down, each move reports [rotationDegreesDelta]: the
 * angle of the line between the first two pointers at the previous accepted step minus the angle
 * now, in degrees (positive when the fingers turn anticlockwise on screen). The previous angle
 * moves on only when the listener's onRotate returns true.
 */
class RotateGestureDetector(context: Context, private val listener: OnRotateGestureListener) {

    interface OnRotateGestureListener {
        fun onRotate(detector: RotateGestureDetector?): Boolean
        fun onRotateBegin(detector: RotateGestureDetector?): Boolean
    }

    var rotationDegreesDelta = 0f
        private set

    private var inProgress = false
    private var previousAngle = 0f

    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Only the second finger starts a rotation; a third finger going down does not reset
            // it.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                previousAngle = angleOf(event)
                rotationDegreesDelta = 0f
                inProgress = listener.onRotateBegin(this)
            }
            MotionEvent.ACTION_MOVE -> if (inProgress && event.pointerCount >= 2) {
                val angle = angleOf(event)
                var delta = previousAngle - angle
                // Keeps each step within -180..180: a previous angle of 170 and a new angle of
                // -170 give 340, which becomes -20.
                if (delta > 180f) delta -= 360f
                if (delta < -180f) delta += 360f
                rotationDegreesDelta = delta
                // When the listener returns false, the next step is measured from the same earlier
                // angle, so the reported delta builds up over the gesture.
                if (listener.onRotate(this)) previousAngle = angle
            }
            // At POINTER_UP the count still includes the lifting finger, so 2 means only one
            // finger remains.
            MotionEvent.ACTION_POINTER_UP -> if (event.pointerCount <= 2) inProgress = false
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> inProgress = false
        }
        return inProgress
    }

    /**
     * atan2 gives -180..180 degrees, using pointer indices 0 and 1 of this event.
     */
    private fun angleOf(event: MotionEvent): Float =
        Math.toDegrees(atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())).toFloat()
}
