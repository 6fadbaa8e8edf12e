/*
 * Draws a draggable fast-scroll thumb and converts its position to and from a fraction of the view
 * height. Callers move the thumb with setProgress, which is ignored while a drag is active. During
 * a drag, onTouchEvent places the thumb under the finger and reports the finger's fraction of the
 * height to mOnFastTouchListener. progressRect is the moving copy of barRect that is hit-tested
 * and drawn.
 */
package com.galvivo.files.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.galvivo.libfiles.R
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.system.UIUtils

/**
 * 快速滑动条
 */
class XFileFastTouchBar(context: Context, atts: AttributeSet) : View(context, atts) {
    interface OnFastTouchListener {
        fun onProgress(progress: Float)
    }


    var mOnFastTouchListener: OnFastTouchListener? = null

    var DP = UIUtils.dp2px(GlobalApp.context, 1)
    var mColorNormal = GlobalApp.getColor(R.color.color_gran_trans)
    var mColorPressed = GlobalApp.getColor(R.color.color_blue)

    var mTouchBarBitmap = BitmapFactory.decodeResource(GlobalApp.getResources(), R.mipmap.file_scroll_bar)
    var mTouchBarBitmapRect: Rect = Rect(0, 0, mTouchBarBitmap.width, mTouchBarBitmap.height)

    var mColor = mColorNormal
    var paint = Paint()

    /**
     * The thumb is 50 dp wide with its left edge 20 dp outside the view, and its height keeps the
     * bitmap's aspect ratio. For example, a 100 by 200 px bitmap gives a thumb 100 dp tall.
     */
    private val barRect = RectF(-20 * DP.toFloat(),
            0f,
            50f * DP - 20 * DP.toFloat(),
            50 * DP.toFloat() * (mTouchBarBitmap.height.toFloat() / mTouchBarBitmap.width.toFloat()))

    private val progressRect = RectF(barRect)

    private var touchActive = false
    private var measured = true

    private fun setMCurrentProgress(progress: Float) {
        val progressHeight = barRect.height()
        // The top edge is progress times the view height minus the thumb height, so progress 0.5
        // on a 1000 px view with a 100 px thumb puts the thumb's top at 450 px.
        progressRect.top = progress * (measuredHeight - progressHeight)
        progressRect.bottom = progressRect.top + progressHeight
        invalidate()
    }

    fun setProgress(progress: Float) {
        // External updates are dropped during a drag so they cannot pull the thumb away from the
        // finger.
        if (touchActive) return
        setMCurrentProgress(progress)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clipping is turned off on the parent and grandparent so the part of the thumb left of
        // the view still draws.
        if(parent != null) {
            (parent as ViewGroup).clipChildren = false
            (parent as ViewGroup).clipToPadding = false
            if(parent.parent != null) {
                (parent.parent as ViewGroup).clipChildren = false
                (parent.parent as ViewGroup).clipToPadding = false
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawTouchBar(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!measured) {
            barRect.right = MeasureSpec.getSize(widthMeasureSpec).toFloat() - DP * 4
            progressRect.right = MeasureSpec.getSize(widthMeasureSpec).toFloat() - DP * 4
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                mColor = mColorPressed
                // The hit test uses the thumb grown by 10 dp on every side, then shrinks it back
                // so drawing is unchanged.
                progressRect.inset(-10f * DP, -10f * DP)
                val isInRect = progressRect.contains(event.x, event.y) //event.touch in range
                progressRect.inset(10f * DP, 10f * DP)
                postInvalidate()
                touchActive = isInRect
                // Returning false for a touch outside the thumb leaves the rest of that gesture to
                // other views.
                return touchActive
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mColor = mColorNormal
                touchActive = false
            }
        }
        // Dividing by the travel height here and multiplying it back in setMCurrentProgress puts
        // the thumb top at the finger. For example, y 300 gives top 300, and neither value is
        // clamped.
        setMCurrentProgress((event?.y ?: 0f) / (measuredHeight - barRect.height()))
        // The listener gets the fraction of the full height, so y 500 on a 1000 px view reports
        // 0.5.
        mOnFastTouchListener?.onProgress((event?.y ?: 0f) / measuredHeight)
        postInvalidate()
        return true
    }

    private fun drawTouchBar(canvas: Canvas?) {
        paint.color = mColor
        if (measured) {
            // The bitmap is drawn fully opaque while dragging and at alpha 140 of 255 otherwise,
            // scaled into progressRect.
            if (touchActive) {
                paint.alpha = 255
            } else {
                paint.alpha = 140
            }
            canvas?.drawBitmap(mTouchBarBitmap, mTouchBarBitmapRect, progressRect, paint)
        } else {
            canvas?.drawRoundRect(progressRect, 4 * DP.toFloat(), 4 * DP.toFloat(), paint)
        }
    }

}
