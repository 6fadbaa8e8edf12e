package com.galvivo.draw.editor_layer

import android.graphics.PointF
import android.view.MotionEvent
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 双点触摸 缩放旋转辅助类
 */
class ScaleRotateHelper{

    var rotation = 0.0f
        private set
    var width = 0f
        private set
    var height = 0f
        private set

    private var lastAngle = 0.0f
    //point of the first touch event
    private val firstPoint: PointF = PointF()

    //point of the current touch event
    private val currentPoint: PointF = PointF()

    private var lastScale = 1f
    private var initialWidth = 1f
    private var initialHeight = 1f

    /**
     * Must be called at gesture start: later scale and angle are measured against this first point
     * and width.
     */
    fun reset(event: MotionEvent, startRotation: Float, newWidth: Float, newHeight: Float) {
        rotation = startRotation
        width = newWidth
        height = newHeight
        firstPoint.x = event.x
        firstPoint.y = event.y
        lastScale = 1f
        initialWidth = width
        initialHeight = height
        lastAngle = 0f
    }

    fun onTouch(event: MotionEvent) {}


    fun updateTransform(event: MotionEvent, centerPoint: PointF) {
        currentPoint.x = event.x
        currentPoint.y = event.y

        // Zero if the first point is the centre, making scale infinite or NaN.
        val oldDistance = sqrt((firstPoint.x.toDouble() - centerPoint.x).pow(2.0) +
                (firstPoint.y.toDouble() - centerPoint.y).pow(2.0))

        val newDistance = sqrt((currentPoint.x.toDouble() - centerPoint.x).pow(2.0) +
                (currentPoint.y.toDouble() - centerPoint.y).pow(2.0))
        // Scale is relative to the first touch, so only the change since the last call is added.
        // E.g. initial width 100, scale 1.2 then 1.5: width grows by 20 then 30.
        val scale = (newDistance / oldDistance).toFloat()
        val deltaLength = (scale - lastScale) * initialWidth
        width += deltaLength
        // Height grows in proportion to its initial value, so the aspect ratio is kept.
        height += (scale - lastScale) * initialHeight
        lastScale = scale

        //calculate the sweep angle between the starting rotate vector and the
        //one containing the current touch
        val currentRotate = atan2(event.y.toDouble() - centerPoint.y, event.x.toDouble() - centerPoint.x).toDouble()

        // atan2 difference lies in (-360, 360) degrees, so the >360 reset never fires here.
        var angleInDegrees = ((currentRotate - atan2(firstPoint.y.toDouble() - centerPoint.y,
            firstPoint.x.toDouble() - centerPoint.x)).toFloat() * 180 / PI).toFloat()
        //reset the angle when it passes 360 degrees
        if (angleInDegrees > 360.0f) angleInDegrees = 0.0f
        // Only the change in angle since the last call is applied, so rotation accumulates from
        // startRotation.
        rotation += angleInDegrees - lastAngle
        //reset the rotation when it passes 360 degrees
        if (rotation > 360.0f) rotation = 0.0f
        lastAngle = angleInDegrees
    }
}
