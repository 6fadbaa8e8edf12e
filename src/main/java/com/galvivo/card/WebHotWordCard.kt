/*
 * Shows one word and reports a tap anywhere on the card with that word.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.TextView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.tools.R

/**
 * A hot search word (view type 4); a tap sends event 0 with the word.
 */
class WebHotWordCard(context: Context) : AbsCardItemView(context) {
    private var word: String? = null

    override fun getLayoutId() = R.layout.web_hot_word_card

    override fun initViews(root: View?) {
        setOnClickListener { dispatchEvent(0, word) }
    }

    override fun bindData(data: CardItemData?) {
        // Non-string data fails this cast; null data shows no text, and a tap then sends null.
        word = data?.data as String?
        findViewById<TextView>(R.id.tv_name).text = word
    }
}
