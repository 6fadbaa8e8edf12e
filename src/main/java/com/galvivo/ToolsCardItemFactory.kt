/*
 * Singleton factory that maps an integer view type to a new card view for the tools and web lists.
 * The adapter calls createView whenever it needs a holder of that type.
 */
package com.galvivo

import android.content.Context
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.adapter.core.ICardItemView
import com.galvivo.card.AppFileCard
import com.galvivo.card.DownloadAriaCard
import com.galvivo.card.ESPlaylistCard
import com.galvivo.card.FavFileCard
import com.galvivo.card.HistoryFileCard
import com.galvivo.card.TimeFileInfoCard
import com.galvivo.card.TimeInfoCard
import com.galvivo.card.WebHotWordCard
import com.galvivo.card.WebPopItemCard
import com.galvivo.card.WebSiteCard

/**
 * The cards of the tools screens by view type (carried in CardItemData.position): 6 a playlist
 * entry of the ES player, 7 a time header, 8 a file of the home timeline, 9 a favourite file, 10 an
 * opened file of the history, 11 an installed app; the web lists: 3 a web favourite, 4 a hot word,
 * 5 a visited page, 12 a sniffed link.
 */
object ToolsCardItemFactory : ICardItemFactory<CardItemData, ICardItemView<CardItemData>> {

    /**
     * Returns the object itself, for callers that expect a getInstance accessor.
     */
    fun getInstance(): ToolsCardItemFactory = this

    override fun createView(context: Context, viewType: Int): ICardItemView<CardItemData>? {
        // Unknown types yield null, and the adapter then falls back to an empty placeholder card.
        return when (viewType) {
            // Type 1 makes a download card.
            1 -> DownloadAriaCard(context)
            6 -> ESPlaylistCard(context)
            7 -> TimeInfoCard(context)
            8 -> TimeFileInfoCard(context)
            9 -> FavFileCard(context)
            10 -> HistoryFileCard(context)
            11 -> AppFileCard(context)
            // Types 3 and 5 share the same card class.
            3, 5 -> WebSiteCard(context)
            4 -> WebHotWordCard(context)
            12 -> WebPopItemCard(context)
            else -> null
        }
    }
}
