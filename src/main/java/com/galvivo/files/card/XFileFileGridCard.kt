/*
 * A grid variant of the file card that only swaps in the grid layout; binding and switch handling
 * are inherited from XFileFileCard.
 */
package com.galvivo.files.card

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.galvivo.libfiles.R

@SuppressLint("ViewConstructor")
class XFileFileGridCard(context: Context) : XFileFileCard(context) {

    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.x_file_file_grid_card
    }

    /**
     * Because this overrides the lookup, every call from the inherited bindData and switch methods
     * is served from this class's own map, with the same memoize-by-id behaviour.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
