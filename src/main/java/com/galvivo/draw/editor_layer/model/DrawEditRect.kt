/*
 * Four mutable corner points; a data-class copy() shares the same PointF objects.
 */
package com.galvivo.draw.editor_layer.model

import android.graphics.PointF

data class DrawEditRect(
    var lt:PointF = PointF(),
    var rt:PointF = PointF(),
    var lb:PointF = PointF(),
    var rb:PointF = PointF()
)
