/*
 * Maps integer view types to BT card views for a card adapter, with one lazily created shared
 * instance. Types 0, 1 and 2 select download, add and sub-file cards.
 */
package com.galvivo.bt

import android.content.Context

import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.EmptyCardImpl
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.bt.cards.BTAddFileCardView
import com.galvivo.bt.cards.BTDownloadFileCardView
import com.galvivo.bt.cards.BTSubFileCardView

class BtCardItemFactory : ICardItemFactory<CardItemData, AbsCardItemView> {


    companion object {
        /**
         * These values must match the view types the adapter's items report.
         */
        val downloadType = 0
        val addType = 1
        val subType = 2
        val instance: BtCardItemFactory by lazy { BtCardItemFactory() }
    }

    /**
     * Any other viewType, for example 3, gets an EmptyCardImpl instead of an exception.
     */
    override fun createView(context: Context, viewType: Int): AbsCardItemView {
        return when (viewType) {
            downloadType -> BTDownloadFileCardView(context)
            addType -> BTAddFileCardView(context)
            subType -> BTSubFileCardView(context)
            else -> EmptyCardImpl(context)
        }

    }
}
