/*
 * A TextView subclass for subtitles that keeps a list of active SubtitleRenderer entries. It can
 * only be created through the three-argument constructor.
 */
package com.galvivo.player.subtitle

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SubtitleDisplayView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val mActiveSubtitle: ArrayList<SubtitleRenderer?>? = ArrayList()
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }
}
