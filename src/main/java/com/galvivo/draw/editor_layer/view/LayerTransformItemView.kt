/*
 * Draws one editable item and maps touches onto its DrawEditItemModel. draw places the item in
 * rect through applyTransform and, while the item is selected, centres four handle squares on its
 * corners for onTouch to hit-test. Dragging the rb handle rotates and scales through
 * scaleRotateHelper, while other touches go to touchHelper and its TransformTouchListener. The lt,
 * rt and lb handles only record a dragMode, which is used when the finger lifts.
 */
package com.galvivo.draw.editor_layer.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import com.galvivo.draw.editor_layer.AbsLayerItemView
import com.galvivo.draw.editor_layer.EditTouchEventHelper
import com.galvivo.draw.editor_layer.ScaleRotateHelper
import com.galvivo.draw.editor_layer.centerOf
import com.galvivo.draw.editor_layer.toPath
import com.galvivo.draw.editor_layer.model.DrawEditItemModel
import com.galvivo.draw.editor_layer.model.DrawEditRect
import com.galvivo.utils.GlobalApp

/**
 * 处理平移、旋转，缩放的View
 */
open class LayerTransformItemView : AbsLayerItemView() {
    /**
     * True only while an rb-handle drag is in progress: set on ACTION_DOWN and cleared on
     * ACTION_UP or ACTION_CANCEL.
     */
    private var transforming = false
    private lateinit var paint: Paint
    private lateinit var touchHelper: EditTouchEventHelper

    //根据拖动计算缩放与旋转
    private lateinit var scaleRotateHelper: ScaleRotateHelper

    //拖动缩放旋转
    private lateinit var rbHandle: RectF

    private lateinit var lbHandle: RectF

    //点击删除
    private lateinit var rtHandle: RectF

    private lateinit var ltHandle: RectF

    //具体点击选择拖动的具体类型
    private var dragMode = 0

    private var selected = false

    init {
        itemModel = DrawEditItemModel()
        rect = DrawEditRect()
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        scaleRotateHelper = ScaleRotateHelper()
        // Handles are 24 dp squares; layoutHandles centres them on the corners at each draw.
        val size = GESTURE_BUTTON_SIZE * 24f
        ltHandle = RectF(0f, 0f, size, size)
        rtHandle = RectF(0f, 0f, size, size)
        lbHandle = RectF(0f, 0f, size, size)
        rbHandle = RectF(0f, 0f, size, size)
        touchHelper = EditTouchEventHelper(GlobalApp.getContext())
        touchHelper.initDetectors(TransformTouchListener(this))
    }
    override fun setSelected(value: Boolean) {
        selected = value
    }

    open fun isTransforming(): Boolean = transforming

    open fun isSelected(): Boolean = selected

    /**
     * The handle rects keep their positions from the last draw. A point inside any of them counts
     * as inside only while the item is selected, whatever super.contains would say.
     */
    override fun contains(x: Float, y: Float): Boolean {
        return if (ltHandle.contains(x, y) || lbHandle.contains(x, y) ||
            rtHandle.contains(x, y) || rbHandle.contains(x, y)
        ) {
            isSelected()
        } else {
            super.contains(x, y)
        }
    }

    open fun setTransforming(value: Boolean) {
        transforming = value
    }

    override fun onTouch(event: MotionEvent): Boolean {
        //旋转时暂停手势监听
        when {
            // This check runs before the action switch, so ACTION_DOWN always reaches touchHelper,
            // because the previous lift cleared transforming. The MOVE events of an rb drag do not
            // reach it.
            isTransforming() -> Unit
            else -> touchHelper.dispatchTouch(event)
        }
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                scaleRotateHelper.reset(
                    event, itemModel.rotation, itemModel.scaleX,itemModel.scaleY
                )
                setTransforming(false)
                dragMode = 0
                // The checks run in this order, so when handles overlap on a small item rb wins,
                // then lb, then lt, then rt.
                when {
                    rbHandle.contains(event.x, event.y) -> {
                        setTransforming(true)
                    }
                    lbHandle.contains(event.x, event.y) -> {
                        dragMode = 3
                    }
                    ltHandle.contains(event.x, event.y) -> {
                        dragMode = 2
                    }
                    rtHandle.contains(event.x, event.y) -> {
                        dragMode = 1
                    }
                }
                true
            }
            MotionEvent.ACTION_MOVE -> {
                when {
                    isTransforming() -> {
                        // The helper gets the center of rect as placed by the last draw. Its
                        // rotation, width and height then replace the model's rotation and scale.
                        scaleRotateHelper.updateTransform(event, centerOf(rect))
                        itemModel.rotation = scaleRotateHelper.rotation
                        itemModel.scaleX = scaleRotateHelper.width
                        itemModel.scaleY = scaleRotateHelper.height
                        invalidateView()
                    }
                }
                true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                scaleRotateHelper.onTouch(event)
                setTransforming(false)
                // The chosen handle acts on lift wherever the finger ends up. dragMode is then
                // cleared so the next gesture starts fresh.
                if (dragMode > 0) {
                    notifyModeChanged(dragMode)
                    dragMode = 0
                }
                true
            }
            else -> true
        }
    }

    override fun draw(canvas: Canvas) {
        // rect is recomputed from the model on every draw, and touch handling and contains rely on
        // the rect and handles placed here.
        itemModel.applyTransform(rect)

        //绘制背景
        paint.style = Paint.Style.FILL
        paint.color = 0x5f0000ff
        canvas.drawPath(toPath(rect, null), paint)

        when {
            isSelected() -> {
                paint.style = Paint.Style.STROKE
                paint.color = 0xffff0000.toInt()
                canvas.drawPath(toPath(rect, null), paint)

                paint.style = Paint.Style.STROKE
                paint.color = 0xff00ff00.toInt()

                //绘制点击区域
                layoutHandles(rect)

                paint.color = 0xff888888.toInt()
                canvas.drawRect(ltHandle, paint)

                //绘制删除
                paint.color = 0xff444444.toInt()
                canvas.drawRect(rtHandle, paint)

                paint.color = 0xff0000ff.toInt()
                canvas.drawRect(lbHandle, paint)

                //绘制缩放旋转
                paint.color = 0xffffff00.toInt()
                canvas.drawRect(rbHandle, paint)
            }
        }
    }

    private fun notifyModeChanged(dragMode: Int) {
        when (dragMode) {
            1 -> {
                val view = operateView
                view?.run { removeChild(this@LayerTransformItemView) }
            }
        }
    }

    //设置四个角的点击区域范围
    private fun layoutHandles(rect: DrawEditRect) {
        // offsetTo moves the top-left corner, so subtracting half the size centres each square on
        // its corner. With 24-unit squares, a corner at (100, 50) gives a handle from (88, 38) to
        // (112, 62).
        ltHandle.offsetTo(rect.lt.x - ltHandle.width() / 2, rect.lt.y - ltHandle.height() / 2)
        rtHandle.offsetTo(rect.rt.x - rtHandle.width() / 2, rect.rt.y - rtHandle.height() / 2)
        lbHandle.offsetTo(rect.lb.x - lbHandle.width() / 2, rect.lb.y - lbHandle.height() / 2)
        rbHandle.offsetTo(rect.rb.x - rbHandle.width() / 2, rect.rb.y - rbHandle.height() / 2)
    }

    /**
     * setSelected alone does not redraw; this method also invalidates so the handles appear or
     * vanish.
     */
    fun onSelectChanged(value: Boolean) {
        setSelected(value)
        invalidateView()
    }

    companion object {
        /**
         * These extension members let TransformTouchListener, which imports them, reach itemModel
         * and invalidateView.
         */
        val LayerTransformItemView.model get() = itemModel
        fun LayerTransformItemView.refreshView() {
            invalidateView()
        }
    }
}
