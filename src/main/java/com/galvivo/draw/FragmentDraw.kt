/*
 * Builds the board from fragment_draw and adds square items to its layer. Each item's corners are
 * set in layer coordinates, found by mapping a screen point back through the layer's transform, so
 * an item keeps its place as the layer moves.
 */
package com.galvivo.draw

import android.graphics.PointF
import android.view.View
import com.galvivo.base.BaseFragment
import com.galvivo.draw.editor_layer.EditOperateView
import com.galvivo.draw.editor_layer.view.LayerTransformItemView
import com.galvivo.draw.editor_layer.view.LayerTransformItemView.Companion.model
import com.galvivo.editor.R

/**
 * The draw board: an [EditOperateView] layer that pans, zooms and turns with two fingers, and an
 * add button that puts a new item on it under the middle of the screen. Items move, scale and
 * rotate with gestures on them and are deleted with their top-right handle.
 */
class FragmentDraw : BaseFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_draw

    override fun initViews() {
        val drawView = rootView.findViewById<EditOperateView>(R.id.draw_view)
        // The click handler captures drawView, so every tap adds to the same board.
        rootView.findViewById<View>(R.id.tv_add).setOnClickListener { addItem(drawView) }
    }

    private fun addItem(drawView: EditOperateView) {
        val layer = drawView.mVirtualEditLayerModel
        // Each new item is shifted a little from the last so they do not hide each other.
        val shift = unitPx * 16f * (drawView.childCount % 8)
        // The screen center, nudged by the shift, is mapped back through the layer's transform, so
        // the item lands under the middle of the view whatever the pan, zoom or turn. The shift
        // repeats with childCount % 8: 10 children give 2 steps of 16 unitPx.
        val center = layer.inverseTransformPoint(PointF(drawView.width / 2f + shift, drawView.height / 2f + shift))
        // half is in layer units, so the square is 120 unitPx across in the layer and looks larger
        // or smaller as the layer zooms.
        val half = unitPx * 60f
        val item = LayerTransformItemView()
        item.model.layer = layer
        // Corners are set clockwise from top-left, the order the geometry helpers expect.
        item.model.rect.lt.set(center.x - half, center.y - half)
        item.model.rect.rt.set(center.x + half, center.y - half)
        item.model.rect.rb.set(center.x + half, center.y + half)
        item.model.rect.lb.set(center.x - half, center.y + half)
        drawView.addChild(item)
    }
}
