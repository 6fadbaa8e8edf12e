/*
 * A grid version of the folder card that changes only the layout; binding and switch handling come
 * from XFileFolderCard.
 */
package com.galvivo.files.card

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.galvivo.libfiles.R

@SuppressLint("ViewConstructor")
class XFileFolderGridCard(context: Context) : XFileFolderCard(context) {

    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.x_file_folder_grid_card
    }

    /**
     * This override makes every lookup from the inherited bindData and switch methods use this
     * class's own map, with the same memoize-by-id rule.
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
