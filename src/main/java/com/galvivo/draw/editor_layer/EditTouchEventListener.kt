/*
 * Base for subclasses that react to gestures. Because onScale and onRotate return false, both
 * detectors keep measuring from the gesture's start until a subclass returns true to accept each
 * step.
 */
package com.galvivo.draw.editor_layer

import android.view.GestureDetector
import com.galvivo.draw.editor_layer.gesture.RotateGestureDetector
import com.galvivo.draw.editor_layer.gesture.ScaleGestureDetector

/**
 * One listener for the scroll, scale and rotate detectors of EditTouchEventHelper; every
 * callback does nothing until overridden, and the begin callbacks accept the gesture.
 */
open class EditTouchEventListener : GestureDetector.SimpleOnGestureListener(),
    ScaleGestureDetector.OnScaleGestureListener, RotateGestureDetector.OnRotateGestureListener {

    override fun onScale(detector: ScaleGestureDetector?): Boolean = false

    override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean = true

    override fun onScaleEnd(detector: ScaleGestureDetector?) {
    }

    override fun onRotate(detector: RotateGestureDetector?): Boolean = false

    /**
     * Returning false here would leave the rotate detector idle, so no onRotate would follow.
     */
    override fun onRotateBegin(detector: RotateGestureDetector?): Boolean = true
}
