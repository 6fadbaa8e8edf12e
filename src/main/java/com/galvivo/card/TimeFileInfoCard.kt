/*
 * Keeps the file card behaviour of XFileFileCard but uses its own layout. It also overrides
 * findCachedView to keep looked-up views in a map keyed by id, created on first use.
 */
package com.galvivo.card

import android.content.Context
import android.view.View

import com.galvivo.files.card.XFileFileCard
import com.galvivo.tools.R

class TimeFileInfoCard(context: Context) : XFileFileCard(context) {
    override fun getLayoutId(): Int {
        return R.layout.time_file_info_card
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }
}
