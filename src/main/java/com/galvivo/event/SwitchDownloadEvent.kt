/*
 * Event whose isBt flag is true when a download took the torrent path.
 */
package com.galvivo.event

data class SwitchDownloadEvent(val isBt: Boolean = false)
