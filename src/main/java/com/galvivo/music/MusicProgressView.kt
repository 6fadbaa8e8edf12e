/*
 * A horizontal seek bar that draws a track, a filled part and a round thumb, and is positioned by
 * touch. onMeasure builds mInsetRect, which is the view rect narrowed by 8dp on each side. Drawing
 * and touch handling both read it, so a measure pass must come before either. mProgress is a
 * fraction of that inset width. onTouchEvent sets it from the touch x and reports it to
 * mOnProgressChanged, while setProgress sets it with no callback.
 */
package com.galvivo.music

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.galvivo.utils.utils.DensityUtil

open class MusicProgressView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    var mWidth: Int = 0
    var mHeight: Int = 0
    var mProgress: Float = 0f
    var DP = DensityUtil.dpToPx(1f)
    val mLineWidth = DP * 2
    val mRect = RectF()
    var mInsetRect: RectF? = null
    val mPaint = Paint()

    val COLOR_BACKGROUND = 0xFFEBEBEBL.toInt()
    val COLOR_FOREGROUND = 0xFF1593FFL.toInt()
    var mOnProgressChanged: OnProgressChanged? = null

    fun drawBackground(canvas: Canvas) {
        mPaint.style = Paint.Style.STROKE
        mPaint.color = COLOR_BACKGROUND
        mPaint.strokeWidth = mLineWidth.toFloat()
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.isAntiAlias = true
        mInsetRect!!.let {
            canvas.drawLine(it.left, it.centerY(), it.right, it.centerY(), mPaint)
        }
    }

    fun drawThumb(canvas: Canvas) {
        mPaint.style = Paint.Style.FILL
        mPaint.color = COLOR_FOREGROUND
        mPaint.strokeWidth = mLineWidth.toFloat()
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.isAntiAlias = true

        mInsetRect!!.let {
            // The width is truncated to whole pixels. For example, an inset width of 300 and
            // progress 0.5 put the thumb centre at left + 150.
            val mProgressWidth = ((it.right - it.left) * mProgress).toInt()
            canvas.drawCircle((mProgressWidth + it.left), it.centerY(), DP * 6f, mPaint)
        }
    }

    fun drawProgress(canvas: Canvas) {
        val mPaint = Paint()
        mPaint.style = Paint.Style.STROKE
        mPaint.color = COLOR_FOREGROUND
        mPaint.strokeWidth = mLineWidth.toFloat()
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.isAntiAlias = true

        mInsetRect!!.let {
            val mProgressWidth = ((it.right - it.left) * mProgress).toInt()
            canvas.drawLine(
                it.left + 0f, it.centerY(),
                it.left.toFloat() + mProgressWidth, it.centerY(), mPaint
            )
        }
    }

    interface OnProgressChanged {
        fun onProgress(action: Int, progress: Float)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            drawBackground(it)
            drawProgress(it)
            drawThumb(it)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = measuredWidth
        mHeight = measuredHeight

        // set rect
        mRect.set(0f, 0f, mWidth.toFloat(), mHeight.toFloat())
        mInsetRect = RectF(mRect)
        // Only the sides are inset, which keeps the 6dp thumb and the rounded line caps inside the
        // view when progress is at either end. The full height stays touchable.
        mInsetRect?.inset(8f * DP, 0f)

        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // notify progress
        mInsetRect!!.apply {
            if (this.contains(event.x, event.y)) {
                // RectF.contains counts left as inside and right as outside, so a touch gives a
                // value in [0, 1). For example, left 24, width 300 and x 174 give 0.5. Touches
                // outside the rect leave progress unchanged.
                mProgress = (event.x - this.left) / this.width()
                // The raw MotionEvent action is passed so the listener can tell a press, a drag
                // and a release apart.
                mOnProgressChanged?.onProgress(event.action, mProgress)
            }
        }
        // update progress
        updateProgress(mProgress)
        // Returning true keeps the gesture's move and up events coming to this view.
        return true
    }

    fun setProgress(progress: Float) {
        mProgress = progress
        invalidate()
    }

    private fun updateProgress(mProgress: Float) {
        this.mProgress = mProgress
        invalidate()
    }
}
