/*
 * Provides a View that shows a movable, scalable, rotatable layer rectangle and hosts
 * AbsLayerItemView children. On ACTION_DOWN, the children are hit-tested from topmost to bottom; a
 * hit child becomes selected and gets the rest of that gesture. Otherwise the gesture goes to
 * trackTouch: while only one pointer has gone down, events go to the listener as drawing; once a
 * second pointer goes down, they go to the gesture detectors. The detectors pan the layer model,
 * scale it around the two-finger midpoint and rotate it. onDraw maps the model's rect to screen
 * coordinates, clips to it, fills it and then draws every child.
 */
package com.galvivo.draw.editor_layer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.galvivo.draw.editor_layer.gesture.RotateGestureDetector
import com.galvivo.draw.editor_layer.gesture.ScaleGestureDetector
import com.galvivo.draw.editor_layer.model.DrawEditLayerModel
import com.galvivo.draw.editor_layer.model.DrawEditRect

class EditOperateView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Holds the layer transform and a corner rect in untransformed coordinates; onSizeChanged
     * resets the rect to the view bounds.
     */
    var mVirtualEditLayerModel = DrawEditLayerModel()
    /**
     * Reused by each onDraw to receive the model rect after the current transform.
     */
    private val rect = DrawEditRect()

    private lateinit var touchHelper: EditTouchEventHelper

    private lateinit var childItems: MutableList<AbsLayerItemView>

    /**
     * Set by the last ACTION_DOWN that hit a child; it receives every later event until the next
     * ACTION_DOWN.
     */
    private var selectedItem: AbsLayerItemView? = null

    private var clipEnabled = true

    private var scrollEnabled = true
    private var scaleEnabled = true
    private var rotateEnabled = true

    /**
     * Down positions of the current gesture: one is added on ACTION_DOWN and one on each
     * pointer-down. The list is cleared only at the next ACTION_DOWN.
     */
    private lateinit var touchPoints: ArrayList<PointF>

    private lateinit var paint: Paint

    private var scaling = false

    private lateinit var pivotPoint: PointF ///当放大中心点变化时中心点的坐标

    private lateinit var focusPoint: PointF //当放大中心点变化时焦点点的坐标

    var mOnTouchDrawEventListener: OnTouchDrawEventListener? = null

    val childCount: Int
        get() = childItems.size

    val childList: List<AbsLayerItemView>
        get() = childItems

    /**
     * Midpoint of the first two recorded down positions, not of the current finger positions; for
     * example, (100,200) and (300,400) give (200,300). It is null with fewer than two points.
     */
    val touchCenterInScreen: PointF?
        get() {
            if (touchPoints.size > 1) {
                val point = PointF()
                point.x = (touchPoints[0].x + touchPoints[1].x) / 2f
                point.y = (touchPoints[0].y + touchPoints[1].y) / 2f
                return point
            }
            return null
        }

    interface OnTouchDrawEventListener {
        fun onTouchDraw(ev: MotionEvent)

        fun onTranslated(translateX: Float, translateY: Float)

        fun onScaled(scaleX: Float, scaleY: Float)
    }

    init {
        if (context == null) throw NullPointerException()
        touchHelper = EditTouchEventHelper(context)
        childItems = ArrayList()
        touchPoints = ArrayList()
        pivotPoint = PointF()
        focusPoint = PointF()
        paint = Paint()
        paint.color = 0x5f000000
        paint.strokeWidth = 10f
        touchHelper.initDetectors(object : EditTouchEventListener() {
            override fun onScaleBegin(detector: ScaleGestureDetector?): Boolean {
                // Returning false rejects the scale gesture, so scaling stays false.
                if (!scaleEnabled)
                    return false
                scaling = true
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector?) {
                super.onScaleEnd(detector)
                scaling = false
            }

            // The same factor scales both axes around touchCenterInScreen; with fewer than two
            // recorded points, nothing changes.
            override fun onScale(detector: ScaleGestureDetector?): Boolean {
                if (detector != null)
                    touchCenterInScreen?.let {
                        scaleLayerAt(
                            detector.scaleFactor,
                            detector.scaleFactor, it
                        )
                    }
                return true
            }

            override fun onScroll(
                event: MotionEvent?,
                event1: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                if (scrollEnabled)
                    // Scroll distances are previous position minus current position, which is why
                    // translateLayer subtracts them.
                    translateLayer(distanceX, distanceY)
                return true
            }

            override fun onRotate(detector: RotateGestureDetector?): Boolean {
                detector?.let {
                    touchCenterInScreen?.let { it1 ->
                        rotateLayer(
                            it.rotationDegreesDelta,
                            it1
                        )
                    }
                }
                return true
            }


            override fun onRotateBegin(detector: RotateGestureDetector?): Boolean {
                return rotateEnabled
            }
        })
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Corners in layer space become the view bounds: lt (0,0), rt (w,0), rb (w,h), lb (0,h).
        mVirtualEditLayerModel.rect.lt = PointF(0f, 0f)
        mVirtualEditLayerModel.rect.rt = PointF(w.toFloat(), 0f)
        mVirtualEditLayerModel.rect.rb = PointF(w.toFloat(), h.toFloat())
        mVirtualEditLayerModel.rect.lb = PointF(0f, h.toFloat())

        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // The screen rect is recomputed on every frame, so the latest pan, scale and rotation show
        // at once.
        mVirtualEditLayerModel.transformRect(rect)

        if (canvas != null) {
            canvas.save()

            val path = toPath(rect, null)
            // Clipping comes before the fill and the children, so anything outside the layer rect
            // is cut off.
            if (clipEnabled) canvas.clipPath(path)

            paint.color = 0x5f000000
            canvas.drawPath(path, paint)

            paint.color = Color.RED
            // The red circle marks the last scale pivot and the blue one marks where the pre-scale
            // point landed.
            canvas.drawCircle(pivotPoint.x, pivotPoint.y, 30f, paint)

            paint.color = Color.BLUE
            canvas.drawCircle(focusPoint.x, focusPoint.y, 30f, paint)


            // Each child draws between save and restore, so canvas changes made by one child do
            // not carry over to the next; later children draw on top.
            for (i in childItems.indices) {
                canvas.save()
                val item = childItems[i]
                item.draw(canvas)
                canvas.restore()
            }

            canvas.restore()
        }
    }

    private fun invalidateLater() {
        // postInvalidate can also be called off the UI thread.
        this.postInvalidate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return true
        if (event.action != MotionEvent.ACTION_DOWN) {
            // After ACTION_DOWN, only the selected child sees events; with no selection,
            // trackTouch below gets them.
            if (selectedItem != null) selectedItem?.handleTouch(event)
        } else {
            if (childItems.size > 0)
                // The scan runs from the last added child to the first, so the topmost child wins
                // when children overlap.
                for (i in childItems.size - 1 downTo 0) {
                    val item = childItems[i]
                    if (item.handleTouch(event)) {
                        selectedItem = childItems[i]
                        updateSelection()
                        return true
                    }
                }
            // When no child is hit, the selection is cleared, and this ACTION_DOWN then goes to
            // trackTouch.
            selectedItem = null
            updateSelection()
        }
        if (selectedItem == null)
            trackTouch(event)
        return true
    }

    private fun trackTouch(event: MotionEvent): Boolean {
        // The action is masked so that pointer-down events match regardless of their pointer index
        // bits.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                touchPoints.clear()
                touchPoints.add(PointF(event.x, event.y))
                // The detectors need ACTION_DOWN to start tracking. With one point recorded, the
                // check below sends it only to the listener, so it is sent to the detectors here
                // as well.
                touchHelper.dispatchTouch(event)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val id = event.actionIndex
                touchPoints.add(PointF(event.getX(id), event.getY(id)))
            }
        }
        // After a second pointer goes down, every event goes to the detectors until the next
        // ACTION_DOWN, even after fingers lift, because touchPoints never shrinks.
        if (touchPoints.size == 1)
            mOnTouchDrawEventListener?.onTouchDraw(event)
        else
            touchHelper.dispatchTouch(event)
        return true
    }

    private fun updateSelection() {
        // Only the item equal to selectedItem gets true; a null selection deselects all.
        for (item in childItems) item.setSelected(item == selectedItem)
        invalidate()
    }

    /** Puts the item on top of the others; it draws and takes touches from now on. */
    fun addChild(itemView: AbsLayerItemView) {
        // This back-link lets the item's invalidateView redraw this view.
        itemView.operateView = this
        childItems.add(itemView)
        invalidate()
    }

    fun removeChild(itemView: AbsLayerItemView) {
        // Removal uses postInvalidate rather than invalidate.
        childItems.remove(itemView)
        invalidateLater()
    }


    private fun translateLayer(deltaX: Float, deltaY: Float) {
        // Dividing by scale turns screen pixels into layer units: at scale 2, a 10 px drag moves
        // translateX by 5.
        mVirtualEditLayerModel.translateX -= deltaX / mVirtualEditLayerModel.scaleX
        mVirtualEditLayerModel.translateY -= deltaY / mVirtualEditLayerModel.scaleY

        invalidate()
        mOnTouchDrawEventListener?.onTranslated(mVirtualEditLayerModel.translateX, mVirtualEditLayerModel.translateY)
    }

    private fun rotateLayer(angle: Float, point: PointF) {
        // Layer rotation goes down by the detector's per-event angle delta.
        mVirtualEditLayerModel.rotation  -=angle
        invalidate()
    }

    private fun scaleLayerAt(scaleX: Float, scaleY: Float, pivot: PointF) {

        // The layer point under the pivot is found before scaling and kept under the pivot
        // afterwards.
        val oldPoint = mVirtualEditLayerModel.inverseTransformPoint(pivot)
        this.pivotPoint = pivot;

        mVirtualEditLayerModel.scaleX *= scaleX
        mVirtualEditLayerModel.scaleY *= scaleY

        val p = mVirtualEditLayerModel.transformPoint(oldPoint)
        this.focusPoint = p;

        // Removes the screen drift of that point. If it lands 20 px right of the pivot at the new
        // scale 2, translateX drops by 10.
        mVirtualEditLayerModel.translateX -= (p.x - pivot.x) / mVirtualEditLayerModel.scaleX
        mVirtualEditLayerModel.translateY -= (p.y - pivot.y) / mVirtualEditLayerModel.scaleY

        invalidate()
        mOnTouchDrawEventListener?.onTranslated(mVirtualEditLayerModel.translateX, mVirtualEditLayerModel.translateY)
        mOnTouchDrawEventListener?.onScaled(mVirtualEditLayerModel.scaleX, mVirtualEditLayerModel.scaleX)
    }
}
