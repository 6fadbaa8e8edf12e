/*
 * A lazily built shared engine exposing a fixed segment count of eight; reset currently does
 * nothing.
 */
package com.galvivo.files.engine

class FileEngine {
    companion object {
        val instance by lazy {
            FileEngine()
        }
    }

    private val segmentCount = 8

    fun getSegmentCount() = segmentCount

    fun reset() {
    }
}
