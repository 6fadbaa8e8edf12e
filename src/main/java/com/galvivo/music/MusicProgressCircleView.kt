/*
 * A ring-shaped progress view that only shows progress and ignores touches. It draws a full
 * background circle, then a foreground arc that starts at the top and sweeps clockwise by
 * mProgress × 360 degrees.
 */
package com.galvivo.music

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * 环形进度条
 */
class MusicProgressCircleView : MusicProgressView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Returning false leaves every touch to the parent, so this ring can't be dragged.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    /** 绘制区域 RectF */
    private var bounds = RectF()

    override fun onDraw(canvas: Canvas?) {
        mPaint ?.style = Paint.Style.STROKE
        mPaint ?.strokeWidth = 1f * DP
        canvas ?.let {
            drawRing(it)
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(0f, 0f, w.toFloat(), h.toFloat())
        // The 2dp inset keeps the 1dp stroke inside the view edges.
        bounds.inset(2f * DP, 2f * DP)
        invalidate()
    }

    private fun drawRing(canvas: Canvas) {
        // 先画背景
        mPaint.isAntiAlias = true
        mPaint.color = COLOR_BACKGROUND
        canvas.drawOval(bounds, mPaint)
        // 再画前景
        mPaint.color = COLOR_FOREGROUND
        // A start of -90° is twelve o'clock. For example, mProgress 0.25 sweeps 90° to three
        // o'clock.
        canvas.drawArc(bounds, -90f, mProgress * 360, false, mPaint)
    }

}
