/*
 * Gives player code the app's top Activity and Context, read from GlobalApp on every access.
 */
package com.galvivo.player

import android.app.Activity
import android.content.Context
import com.galvivo.utils.GlobalApp

object PlayerContextProvider {
    val topActivity: Activity
        get() = GlobalApp.getTopActivity()
    val context: Context
        get() = GlobalApp.getContext()
}
