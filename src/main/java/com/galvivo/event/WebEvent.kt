/*
 * Event whose content is set after construction and may stay null.
 */
package com.galvivo.event

/**
 * A request to the web screen; type 0 = open or search [content].
 */
class WebEvent(@JvmField val type: Int) {
    @JvmField
    var content: String? = null
}
