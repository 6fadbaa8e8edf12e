/*
 * Contract a home tab fragment implements, so that its host can offer it back presses and sign-in
 * events.
 */
package com.galvivo

import com.galvivo.user.event.UserEvent

/**
 * A fragment shown as a home tab: it gets the back key first and hears of sign-in changes.
 */
interface ITabFragment {
    /** True when the fragment used the back key. */
    fun onBackPressed(): Boolean

    fun onUserEvent(event: UserEvent?)
}
