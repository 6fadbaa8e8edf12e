/*
 * Sends each touch event to a gesture detector, a rotate detector and a scale detector that share
 * one EditTouchEventListener. initDetectors must run before dispatchTouch; until then,
 * dispatchTouch returns false.
 */
package com.galvivo.draw.editor_layer

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import com.galvivo.draw.editor_layer.gesture.RotateGestureDetector
import com.galvivo.draw.editor_layer.gesture.ScaleGestureDetector

class EditTouchEventHelper(private val context: Context) {

    private var gestureDetector: GestureDetector? = null
    private var rotateDetector: RotateGestureDetector? = null
    private var scaleDetector: ScaleGestureDetector? = null

    fun initDetectors(listener: EditTouchEventListener) {
        gestureDetector = GestureDetector(context, listener)
        rotateDetector = RotateGestureDetector(context, listener)
        scaleDetector = ScaleGestureDetector(context, listener)
    }

    fun dispatchTouch(touch: MotionEvent): Boolean {
        // All three detectors see every event, because each result is computed before they are
        // combined; no detector short-circuits another.
        val gestureHandled = gestureDetector?.onTouchEvent(touch)?:false
        val rotateHandled = rotateDetector?.onTouchEvent(touch)?:false
        val scaleHandled = scaleDetector?.onTouchEvent(touch)?:false
        return gestureHandled or rotateHandled or scaleHandled
    }
}
