/*
 * Base view for one list row: subclasses render a data object in bindData, while reset and recycle
 * default to doing nothing.
 */
package com.galvivo.views.list_view

import android.content.Context
import android.widget.RelativeLayout

abstract class AbsListItemView(context: Context) : RelativeLayout(context) {
    open fun reset() {

    }

    abstract fun bindData(data: Any?)

    open fun recycle() {

    }
}
