/*
 * Pop-up menu of String items that only supplies its own layout and leaves all other behaviour to
 * PopMenuView.
 */
package com.galvivo.richeditor.views

import android.content.Context
import com.galvivo.editor.R
import com.galvivo.views.popmenu.PopMenuView

class EncodePopMenuView(context: Context): PopMenuView<String>(context) {

    override fun getLayoutResId(): Int {
        return R.layout.encode_pop_menu_view
    }
}
