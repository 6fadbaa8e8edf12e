/*
 * Lists the playlist under an ESDetailHeadView header, with refresh, load-more and auto refresh
 * all switched off, so the list changes only when load calls listHelper.refresh. load records the
 * current URL and player, rebinds the header and normalizes the playlist, after which
 * buildCardItems turns each entry into a card. Card taps and playNext both call setCastUrl on the
 * player and then call load again with the new URL.
 */
package com.galvivo.esplayer.detail

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.ToolsCardItemFactory
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.BaseListLayout
import com.galvivo.esplayer.ESVideoPlayer
import com.galvivo.personal.setting.ESPlayerSetting
import com.galvivo.tools.R

class ESDetailView(context: Context) : BaseListLayout(context) {

    override fun getHeaderView(): View? {
        // Created once, on the first request. load rebinds the header only if it already exists.
        if (mHeadView == null) {
            mHeadView = ESDetailHeadView(context)
        }
        return mHeadView
    }

    override fun loadData() {

    }

    override fun isAutoRefresh(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun getCardFactory(): ToolsCardItemFactory {
        return ToolsCardItemFactory.getInstance()
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun buildCardItems(keyword: String?): List<CardItemData> {
        val list = ArrayList<CardItemData>()
        playlist?.forEach {
            list.add(
                CardItemData().apply {
                    data = it
                    // Every entry equal to the current URL is marked selected, so duplicates are
                    // all highlighted.
                    setSelected(it == url)
                    position = 6
                })
        }
        return list
    }

    override fun getRequestUrl(): String? {
        return null
    }

    private var url: String? = null
    private var playlist: ArrayList<String>? = null

    fun load(
        player: ESVideoPlayer?,
        url: String?,
        list: ArrayList<String>?
    ) {
        this.url = url
        videoPlayer = player
        mHeadView?.bindUrl(this.url)
        // True for a null or empty list, which is replaced by a one-element list holding the URL.
        if (list?.isEmpty() != false) {
            playlist =
                ArrayList()
            playlist?.add(url!!)
        } else {
            playlist = list
        }
        listHelper.refresh(true)
    }

    private var videoPlayer: ESVideoPlayer? = null

    override fun onCardItemEvent(holder: Int, data: Any?, view: AbsCardItemView?) {
        super.onCardItemEvent(holder, data, view)
        when (holder) {
            2 -> {
                // The tapped card's data is the URL string set in buildCardItems.
                val url = data as String
                videoPlayer?.setCastUrl(url)
                load(videoPlayer, url, playlist)
            }
        }
    }

    fun playNext() {
        if (!ESPlayerSetting.instance.isAutoPlaylist) {
            return
        }
        // Example: with [a, b, c] and url b, index 1 is below 2, so c plays; with url c nothing
        // happens. A url not found in the list gives -1, so the first entry plays.
        val index = playlist?.indexOfFirst { it == url }?:0
        if (index < (playlist?.size ?: 0) - 1) {
            playlist?.get(index + 1)?.run {
                videoPlayer?.setCastUrl(this)
                load(videoPlayer, url = this, playlist)
            }
        }
    }

    var mHeadView: ESDetailHeadView? = null

    override fun getLayoutId() = R.layout.es_detail_layout
}
