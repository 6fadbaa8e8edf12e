/*
 * Event carrying a single enabled flag, false by default.
 */
package com.galvivo.event

class EditEvent(val enabled: Boolean = false)
