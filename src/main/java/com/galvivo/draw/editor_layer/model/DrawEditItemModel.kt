/*
 * Maps an item's corners to the screen by combining its own translation, scale and rotation with
 * its layer's. applyTransform chains five steps on one reused Matrix, resetting it before each
 * step, and writes the result into the rect it is given.
 */
package com.galvivo.draw.editor_layer.model

import android.graphics.Matrix
import com.galvivo.draw.editor_layer.applyMatrixToRect
import com.galvivo.draw.editor_layer.centerOf
import com.galvivo.draw.editor_layer.copyRect

class DrawEditItemModel {

    var translateX = 0f
    var translateY = 0f
    var scaleX = 1f
    var scaleY = 1f
    var rotation = 0f

    val rect = DrawEditRect()
    private val matrix = Matrix()

    var layer = DrawEditLayerModel()

    fun applyTransform(srcRect:DrawEditRect){
        copyRect(rect, srcRect)

        // 依次对rect进行矩阵变化，得到最终结果
        matrix.reset()
        // Offsets go in before any scaling, so layer.scaleX 2 doubles them: translateX 10 plus
        // layer.translateX 5 ends as 30.
        matrix.postTranslate(layer.translateX, layer.translateY)
        matrix.postTranslate(translateX, translateY)
        applyMatrixToRect(matrix, srcRect)

        matrix.reset()
        matrix.setScale(layer.scaleX, layer.scaleY)
        applyMatrixToRect(matrix, srcRect)

        matrix.reset()
        var center = centerOf(srcRect)
        matrix.setScale(scaleX, scaleY, center.x, center.y)
        applyMatrixToRect(matrix, srcRect)

        matrix.reset()
        center = centerOf(srcRect)
        matrix.setRotate(rotation,center.x,center.y)
        applyMatrixToRect(matrix, srcRect)


        matrix.reset()
        val layerRect = DrawEditRect()
        // The layer's rotation pivots on the center of the layer's own transformed rect, not on
        // the item's center.
        layer.transformRect(layerRect)
        val layerRectCenter = centerOf(layerRect)
        matrix.postRotate(layer.rotation,layerRectCenter.x,layerRectCenter.y)
        applyMatrixToRect(matrix, srcRect)
    }
}
