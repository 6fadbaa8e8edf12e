/*
 * Draws a vertical timeline and white card backgrounds behind a RecyclerView's items. Each pass
 * walks the children currently attached to the list. For a TimeInfoCard header it draws the line
 * with a gap and a dot at the header's middle. For an AbsCardItemView it draws the full-height
 * line, the card background and, unless a header or the last child follows, a thin bottom divider.
 * All offsets are in dp, scaled by density.
 */
package com.galvivo.views

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.card.TimeInfoCard
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.utils.DensityUtil

class TimeLineDecoration : RecyclerView.ItemDecoration() {
    private val linePaint = Paint()
    private val cardPaint = Paint()
    private val dividerPaint = Paint()
    /**
     * Pixels per dp. With 3 px per dp, for example, the line sits at x = 42 px and is 6 px wide.
     */
    private val density = DensityUtil.dpToPx(1f)

    init {
        val lineWidth = density * 2f
        val color = GlobalApp.getColor(R.color.color_bg)
        linePaint.color = color

        linePaint.strokeWidth = lineWidth

        cardPaint.color = GlobalApp.getColor(R.color.white)

        dividerPaint.color = GlobalApp.getColor(R.color.color_bg)
        // Half-dp hairline drawn between consecutive cards.
        dividerPaint.strokeWidth = density * .5f;
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // No divider under the last child or above a time header
            val isChildEnd = i >= parent.childCount - 1 || parent.getChildAt(i + 1) is TimeInfoCard
            if (child is TimeInfoCard) {
                // The two segments stop 10 dp short of the header's centre on each side. That
                // leaves a 20 dp gap, in which the dot of radius 4 dp sits.
                val centerY = child.top.toFloat() + child.height / 2
                canvas.drawLine(
                    density * 14f,
                    child.top.toFloat(),
                    density * 14f,
                    centerY - density * 10,
                    linePaint
                )
                canvas.drawLine(
                    density * 14f,
                    centerY + density * 10,
                    density * 14f,
                    child.bottom.toFloat(),
                    linePaint
                )
                // Paint's default FILL style makes this a solid dot in the line colour.
                canvas.drawCircle(density * 14f, centerY, density * 4f, linePaint)
            } else if (child is AbsCardItemView) {
                canvas.drawLine(
                    density * 14f,
                    child.top.toFloat(),
                    density * 14f,
                    child.bottom.toFloat(),
                    linePaint
                )
                // The card background runs from 8 dp right of the line to 12 dp short of the
                // child's right edge.
                canvas.drawRect(
                    density * 22f,
                    child.top.toFloat(),
                    child.width.toFloat() - density * 12f,
                    child.bottom.toFloat(),
                    cardPaint
                )
                if (!isChildEnd) {
                    canvas.drawLine(
                        density * 22f,
                        child.bottom.toFloat(),
                        child.width.toFloat() - density * 12f,
                        child.bottom.toFloat(),
                        dividerPaint
                    )
                }
            }
        }
    }

    /**
     * Drawing in onDraw puts the line, dots and card backgrounds beneath the item views.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        drawVertical(c, parent)
    }
}
