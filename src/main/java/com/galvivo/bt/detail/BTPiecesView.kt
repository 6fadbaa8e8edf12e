/*
 * Draws a piece map from a Boolean array; setPieces swaps the array and asks for a redraw.
 */
package com.galvivo.bt.detail

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.ceil
import kotlin.math.sqrt

/**
 * The piece map of a torrent: one small square a piece, in rows, blue when the piece is done.
 */
class BTPiecesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var pieces = BooleanArray(0)
    private val donePaint = Paint().apply { color = 0xFF1593FF.toInt() }
    private val emptyPaint = Paint().apply { color = 0xFFEBEBEB.toInt() }

    fun setPieces(pieces: BooleanArray) {
        // The array is kept by reference, so changes made in place show only after the next
        // redraw.
        this.pieces = pieces
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pieces.isEmpty() || width == 0) return
        // Picks the column count so square cells about fill the view: 1000 pieces on 500×200 px
        // give ceil(sqrt(2500)) = 50 columns of 10 px, 20 rows and 200 px of height.
        val columns = ceil(sqrt(pieces.size * width.toDouble() / height.coerceAtLeast(1))).toInt().coerceAtLeast(1)
        val cell = width.toFloat() / columns
        // Cells of 4 px or less get no gap, so the gap does not swallow them.
        val gap = if (cell > 4) 1f else 0f
        for (i in pieces.indices) {
            val x = (i % columns) * cell
            val y = (i / columns) * cell
            canvas.drawRect(x, y, x + cell - gap, y + cell - gap, if (pieces[i]) donePaint else emptyPaint)
        }
    }
}
