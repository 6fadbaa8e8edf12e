/*
 * Free helpers the draw layer uses to move, measure, outline and hit-test four-corner rects. They
 * write into existing objects instead of allocating. Each one reads or writes the corners in the
 * fixed order lt, rt, rb, lb, so the points stay paired as they pass through mapPoints.
 */
package com.galvivo.draw.editor_layer

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import com.galvivo.draw.editor_layer.model.DrawEditRect

/**
 * Geometry of the four-corner rects of the draw layer. Corners go clockwise from top-left:
 * lt, rt, rb, lb.
 */
fun applyMatrixToRect(matrix: Matrix, rect: DrawEditRect) {
    // The corners are packed as x,y pairs so one mapPoints call transforms all four in place.
    val pts = floatArrayOf(rect.lt.x, rect.lt.y, rect.rt.x, rect.rt.y, rect.rb.x, rect.rb.y, rect.lb.x, rect.lb.y)
    matrix.mapPoints(pts)
    rect.lt.set(pts[0], pts[1])
    rect.rt.set(pts[2], pts[3])
    rect.rb.set(pts[4], pts[5])
    rect.lb.set(pts[6], pts[7])
}

/**
 * This is the average of the four corners, which is the true center of any parallelogram, for
 * example lt(0,0) rt(4,0) rb(4,2) lb(0,2) gives (2,1).
 */
fun centerOf(rect: DrawEditRect): PointF =
    PointF((rect.lt.x + rect.rt.x + rect.rb.x + rect.lb.x) / 4f, (rect.lt.y + rect.rt.y + rect.rb.y + rect.lb.y) / 4f)

/** Copies the corner values of src into dst; dst keeps its own points. */
fun copyRect(src: DrawEditRect, dst: DrawEditRect) {
    dst.lt.set(src.lt)
    dst.rt.set(src.rt)
    dst.rb.set(src.rb)
    dst.lb.set(src.lb)
}

/** Maps src through matrix into dst. */
fun mapPoint(matrix: Matrix, dst: PointF, src: PointF) {
    val pts = floatArrayOf(src.x, src.y)
    matrix.mapPoints(pts)
    dst.set(pts[0], pts[1])
}

/** The closed outline of rect, written into path (reset first) or a new one. */
fun toPath(rect: DrawEditRect, path: Path?): Path {
    // A passed path is reused after reset, so a caller drawing every frame can avoid allocating.
    val p = path ?: Path()
    p.reset()
    p.moveTo(rect.lt.x, rect.lt.y)
    p.lineTo(rect.rt.x, rect.rt.y)
    p.lineTo(rect.rb.x, rect.rb.y)
    p.lineTo(rect.lb.x, rect.lb.y)
    p.close()
    return p
}

/** Even-odd test of the point against the outline; a rect with no area contains nothing. */
fun DrawEditRect.containsPoint(x: Float, y: Float): Boolean {
    val corners = arrayOf(lt, rt, rb, lb)
    var inside = false
    var j = corners.size - 1
    for (i in corners.indices) {
        val a = corners[i]
        val b = corners[j]
        // An edge counts only when it straddles the horizontal line through y, which also
        // guarantees a.y != b.y before the division. The strict > counts a vertex lying exactly on
        // that line once. Tracing (2,1) in the rect above, only edge rb to rt crosses to the
        // right, at x=4, so the result is true.
        if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
            inside = !inside
        }
        j = i
    }
    return inside
}
