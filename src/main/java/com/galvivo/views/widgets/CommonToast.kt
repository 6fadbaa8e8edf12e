/*
 * Process-wide toast built on the application context; it keeps the last toast so that a new one
 * cancels it.
 */
package com.galvivo.views.widgets

import android.widget.Toast
import com.galvivo.utils.GlobalApp

/**
 * App-wide toast. Callers use it both statically (`CommonToast.showToast(..)`) and through
 * `getInstance()`, so it is an object with static entry points.
 */
object CommonToast {
    private var toast: Toast? = null

    @JvmStatic
    fun getInstance(): CommonToast = this

    /** Shows the text; a toast still on screen is replaced, and empty text shows nothing. */
    @JvmStatic
    fun showToast(text: String?) {
        if (text.isNullOrEmpty()) return
        toast?.cancel()
        toast = Toast.makeText(GlobalApp.getContext(), text, Toast.LENGTH_SHORT).apply { show() }
    }

    @JvmStatic
    fun showToast(resId: Int) = showToast(GlobalApp.getContext().getString(resId))
}
