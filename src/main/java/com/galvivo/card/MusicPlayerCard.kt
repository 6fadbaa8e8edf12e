/*
 * Supplies only the music player layout: initViews and bindData do nothing, so the card shows the
 * inflated layout and ignores any bound data.
 */
package com.galvivo.card

import android.content.Context
import android.view.View

import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.tools.R

class MusicPlayerCard(context: Context) : AbsCardItemView(context) {
    override fun getLayoutId(): Int {
        return R.layout.music_player_card
    }

    override fun initViews(view: View?) {

    }

    override fun bindData(data: CardItemData?) {

    }

}
