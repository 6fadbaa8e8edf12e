/*
 * Two getters a file list implements so its operate menu can attach itself and open dialogs.
 */
package com.galvivo.files

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

/** What a file list fragment gives its operate menu: the view group the menu bar goes into and its fragment manager for dialogs. */
interface IOperateMenuInterface {
    fun getViewGroup(): ViewGroup
    fun getFragmentManagerOrThrow(): FragmentManager
}
