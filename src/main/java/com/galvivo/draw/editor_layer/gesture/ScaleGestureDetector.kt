/*
 * Adapts the platform pinch detector to this package's listener type, so one listener can also
 * serve RotateGestureDetector. Each platform callback is forwarded with this wrapper as its
 * argument, and the listener's answer goes back to the platform.
 */
package com.galvivo.draw.editor_layer.gesture

import android.content.Context
import android.view.MotionEvent

/**
 * Pinch detector over the platform one, reporting itself to its listener so the draw layer reads
 * the factor of the last step from [scaleFactor].
 */
class ScaleGestureDetector(context: Context, private val listener: OnScaleGestureListener) {

    interface OnScaleGestureListener {
        fun onScale(detector: ScaleGestureDetector?): Boolean
        fun onScaleBegin(detector: ScaleGestureDetector?): Boolean
        fun onScaleEnd(detector: ScaleGestureDetector?)
    }

    /**
     * Through the platform contract, false from onScaleBegin stops the pinch, and false from
     * onScale keeps the previous span, so the factor builds up.
     */
    private val detector = android.view.ScaleGestureDetector(context,
        object : android.view.ScaleGestureDetector.OnScaleGestureListener {
            override fun onScale(d: android.view.ScaleGestureDetector): Boolean =
                listener.onScale(this@ScaleGestureDetector)

            override fun onScaleBegin(d: android.view.ScaleGestureDetector): Boolean =
                listener.onScaleBegin(this@ScaleGestureDetector)

            override fun onScaleEnd(d: android.view.ScaleGestureDetector) =
                listener.onScaleEnd(this@ScaleGestureDetector)
        })

    /** Span ratio of the current event to the previous accepted one. */
    val scaleFactor: Float
        get() = detector.scaleFactor

    /**
     * Every touch event has to pass through here, or no callbacks fire.
     */
    fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
