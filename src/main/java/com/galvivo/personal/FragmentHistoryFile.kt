/*
 * Builds the whole file history list in one go, with paging and pull refresh off, and keeps the
 * sorted records for event handling. An open event hands the tapped file to XFileHandler together
 * with every history file; event -1 asks the list helper to reload.
 */
package com.galvivo.personal

import com.galvivo.ToolsCardItemFactory
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.BaseListFragment
import com.galvivo.files.XFileHandler
import com.galvivo.files.filedb.XFileHistory
import com.galvivo.files.filedb.service.XFileHistoryService
import com.galvivo.files.model.FileCardData
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag

/**
 * Files opened before (XFileHistoryService), newest first. A tap opens the file again; the close
 * button of a card removes its record and the list is loaded again.
 */
class FragmentHistoryFile : BaseListFragment(), IPagerFragment {
    override var pagerTag: PagerTag? = null

    /**
     * The last list built, kept so that an open passes all history files along with the tapped
     * one.
     */
    private var histories: List<XFileHistory> = emptyList()

    override fun getCardFactory(): ToolsCardItemFactory {
        return ToolsCardItemFactory.getInstance()
    }

    override fun isLoadMoreEnabled() = false

    override fun isRefreshEnabled() = false

    override fun buildCardItems(url: String?): MutableList<CardItemData> {
        // A record without a date counts as time 0 and sorts last.
        histories = XFileHistoryService.listHistory().sortedByDescending { it.date?.time ?: 0L }
        return histories.map {
            CardItemData().apply {
                // Card type 10 is the history row.
                position = 10
                data = it
            }
        }.toMutableList()
    }

    override fun onCardItemEvent(what: Int, data: Any?, view: AbsCardItemView?) {
        // Event 2 opens a file; event -1 reloads the list.
        when (what) {
            2 -> {
                val files = histories.map { FileCardData.fromPath(it.path) }
                XFileHandler.instance.handleFile(requireContext(), FileCardData.fromPath((data as XFileHistory).path), files)
            }
            -1 -> listHelper?.refresh(false)
        }
    }
}
