package com.galvivo.event

/**
 * Asks the web Activity to close.
 */
class CloseWebActivityEvent
