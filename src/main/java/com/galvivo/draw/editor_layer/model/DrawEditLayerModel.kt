/*
 * Applies the layer's rotation, translation and scale to rects and points. buildMatrix reuses one
 * Matrix, so the matrix it returns is valid only until the next call.
 */
package com.galvivo.draw.editor_layer.model

import android.graphics.Matrix
import android.graphics.PointF
import com.galvivo.draw.editor_layer.applyMatrixToRect
import com.galvivo.draw.editor_layer.centerOf
import com.galvivo.draw.editor_layer.copyRect
import com.galvivo.draw.editor_layer.mapPoint

/**
 * 编辑区域，所有的矩形都需要经过与编辑区域矩阵的相乘后才能显示
 */
class DrawEditLayerModel {

    val rect = DrawEditRect()

    /**
     * 这几个属性用于矩阵变化
     */
    var translateX= 0f
    var translateY = 0f
    var scaleX = 1f
    var scaleY = 1f
    var rotation = 0f

    private val matrix = Matrix()
    private val inverseMatrix = Matrix()

    // 构造变化矩阵
    private fun buildMatrix(): Matrix {
        matrix.reset()
        val center = centerOf(rect)
        matrix.postRotate(rotation,center.x,center.y)
        matrix.postTranslate(translateX, translateY)
        // Post-ops apply in order: rotate about the rect's center, then shift, then scale about
        // the origin. Because scale comes last, it multiplies the shift too.
        matrix.postScale(scaleX, scaleY)
        return matrix
    }

    fun transformRect(srcRect: DrawEditRect) {
        copyRect(rect, srcRect)
        applyMatrixToRect(buildMatrix(), srcRect)
    }

    fun inverseTransformPoint(originPoint: PointF):PointF {
        inverseMatrix.reset()
        val resultPoint = PointF()
        // If the matrix cannot be inverted, for example with a zero scale, inverseMatrix stays at
        // the identity that reset gave it.
        buildMatrix().invert(inverseMatrix)
        mapPoint(inverseMatrix, resultPoint, originPoint)
        return resultPoint
    }

    fun transformPoint(originPoint: PointF):PointF {
        val p = PointF()
        mapPoint(buildMatrix(), p, originPoint)
        return p
    }
}
