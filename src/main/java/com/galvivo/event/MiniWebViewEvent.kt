/*
 * Event with one flag; a null argument is stored as true.
 */
package com.galvivo.event

/**
 * Shows or hides the floating mini web bubble; no answer means show.
 */
class MiniWebViewEvent(visible: Boolean?) {
    val visible: Boolean = visible ?: true
}
