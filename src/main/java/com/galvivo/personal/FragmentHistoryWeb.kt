/*
 * Each build loads at most the 200 latest records as type-5 cards; event 0 opens the tapped site
 * and event -1 loads the data again.
 */
package com.galvivo.personal

import com.galvivo.ToolsCardItemFactory
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.BaseListFragment
import com.galvivo.db.WebHistory
import com.galvivo.db.service.WebHistoryService
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import com.galvivo.web.ActivityWeb

/**
 * The visited web pages, newest first: a tap reopens the page in ActivityWeb, the card's delete
 * button removes it and the list reloads.
 */
class FragmentHistoryWeb : BaseListFragment(), IPagerFragment {
    override var pagerTag: PagerTag? = null

    override fun getCardFactory(): ToolsCardItemFactory = ToolsCardItemFactory.getInstance()

    override fun isRefreshEnabled() = false

    /**
     * Only the latest 200 records are shown; older ones cannot be reached here.
     */
    override fun buildCardItems(url: String?): MutableList<CardItemData> =
        WebHistoryService.getLatest(200).map { CardItemData(5, it) }.toMutableList()

    override fun onCardItemEvent(eventId: Int, data: Any?, view: AbsCardItemView?) {
        if (eventId == 0) {
            ActivityWeb.startWithUrl(context, (data as WebHistory).siteUrl)
            // The screen finishes only when the host is ActivityWebHistory, so any other host
            // keeps its screen.
            if (activity is ActivityWebHistory) {
                activity!!.finish()
            }
        } else if (eventId == -1) {
            // Reloads from WebHistoryService rather than dropping a single card.
            loadData()
        }
    }
}
