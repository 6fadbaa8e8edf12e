/*
 * Shows the current torrents as a card list fed by the view model's torrent-info stream. onAttach
 * obtains the MainViewModel, and initView then subscribes both to the engine-start signal and to
 * torrent updates. Each update is filtered and sorted off the main thread. On the main thread, the
 * existing card selections are saved by torrent id and the list is refreshed, so buildCardItems
 * rebuilds the cards with those selections kept. Every subscription goes into one
 * CompositeDisposable, which is cleared in onDestroy.
 */
package com.galvivo.bt.download

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.BaseListFragment
import com.galvivo.bt.ActivityDetailBT
import com.galvivo.bt.BtCardItemFactory
import com.galvivo.bt.cards.BTDownloadFileCardView
import com.galvivo.bt.cards.BaseBtFilesCardView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.pridevex.libretorrent.R
import org.pridevex.libretorrent.core.model.data.TorrentInfo
import org.pridevex.libretorrent.ui.main.MainViewModel
import org.pridevex.libretorrent.ui.main.TorrentListItem

//正在下载任务
open class FragmentBtDownload : BaseListFragment()
{
    protected var viewModel: MainViewModel? = null
        private set
    /**
     * Latest filtered and sorted snapshot read by buildCardItems; it is replaced whole on every
     * emission.
     */
    private var torrentItems: List<TorrentListItem> = ArrayList()
    private var selectMode = false
    private val disposables = CompositeDisposable()
    /**
     * Maps a torrent id to whether its card was selected just before the latest refresh.
     */
    private var selectedItems = mutableMapOf<String, Boolean>()

    override fun getLayoutRes(): Int = R.layout.default_list_top_layout
    override fun isLoadMoreEnabled(): Boolean = false
    override fun isRefreshEnabled(): Boolean = false
    override fun isCacheEnabled(): Boolean = false
    override fun getRequestUrl(): String? = null


    /**
     * viewModel must already be set by onAttach, because subscribeNeedStartEngine dereferences it
     * with !!.
     */
    override fun initView()
    {
        mViewHolder.mRecyclerView.setPadding(0, unitPx * 8, 0, 0)
        subscribeNeedStartEngine()
        observeTorrents()
    }

    private fun observeTorrents()
    {
        viewModel?.observeAllTorrentsInfo()
            ?.subscribeOn(Schedulers.io())
            ?.flatMapSingle { list: List<TorrentInfo> ->
                val model = this@FragmentBtDownload.viewModel
                // The filter and sort order come from the view model, so each emission is filtered
                // and sorted again from scratch.
                Flowable.fromIterable(list).filter(model?.filter)
                    .map { TorrentListItem(it) }
                    .sorted(model?.sorting)
                    .toList()
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    // Selection is read from the old cards before torrentItems is replaced,
                    // because the refresh rebuilds every card; a selected torrent "a" stays
                    // selected if it is still in the new list.
                    selectedItems.clear()
                    for (item in listHelper.data)
                    {
                        // These casts rely on each entry being the CardItemData wrapping a
                        // TorrentListItem that buildCardItems creates.
                        val data = item as CardItemData
                        val value = data.data as TorrentListItem
                        selectedItems[value.torrentId] = data.isSelected
                    }
                    // A null result becomes an empty list, which yields no cards.
                    torrentItems = it?.toMutableList() ?: ArrayList<TorrentListItem>()
                    listHelper.refresh(true)
                },
                {
                    it.printStackTrace()
                }
            )?.let { disposables.add(it) }
    }

    private fun subscribeNeedStartEngine()
    {
        viewModel!!.observeNeedStartEngine()
            .subscribeOn(Schedulers.io())
            .filter { it == true }
            .subscribe {
                viewModel!!.startEngine()
            }
            .run {
                disposables.add(this)
            }
    }

    protected fun deleteSelected()
    {
        // Collects the ids of the selected cards and passes them to deleteTorrents with true; if
        // nothing is selected, an empty list is passed.
        listHelper.data.filter { it.isSelected }
            ?.map { (it.data as TorrentListItem).torrentId }
            ?.toMutableList()
            ?.run {
                viewModel?.deleteTorrents(this, true)
            }
    }

    /**
     * Only stores the flag; cards pick it up as isExpanded on the next buildCardItems.
     */
    protected fun setSelectMode(selectMode: Boolean)
    {
        this.selectMode = selectMode
    }

    override fun onAttach(context: Context)
    {
        super.onAttach(context)

        viewModel = ViewModelProvider(this@FragmentBtDownload).get(MainViewModel::class.java)
    }

    override fun onDestroy()
    {
        super.onDestroy()
        // clear disposes every held subscription, so no further updates reach this fragment.
        disposables.clear()
    }


    override fun getCardFactory(): BtCardItemFactory
    {
        return BtCardItemFactory.instance
    }

    override fun onCardItemEvent(eventId: Int, data: Any?, absCardItemView: AbsCardItemView?)
    {
        super.onCardItemEvent(eventId, data, absCardItemView)
        // Each event carries the card's TorrentListItem; the download, pause and play actions all
        // call pauseResumeTorrent with its id.
        if (eventId == BaseBtFilesCardView.getEventOpenDetail())
        {
            val value = data as TorrentListItem
            ActivityDetailBT.start(context!!, value.torrentId)
            return
        }
        if (eventId == BTDownloadFileCardView.downloadAction)
        {
            val torrentListItem = data as TorrentListItem
            viewModel?.pauseResumeTorrent(torrentListItem.torrentId)
            return
        }
        if (eventId == BTDownloadFileCardView.pauseAction)
        {
            val torrentListItem = data as TorrentListItem
            viewModel?.pauseResumeTorrent(torrentListItem.torrentId)
            return
        }
        if (eventId == BTDownloadFileCardView.playAction)
        {
            val torrentListItem = data as TorrentListItem
            viewModel?.pauseResumeTorrent(torrentListItem.torrentId)
            return
        }
    }

    /**
     * url is ignored. One card is built per torrent in snapshot order, and a torrent without a
     * saved true entry, such as a newly added one, starts unselected.
     */
    override fun buildCardItems(url: String?): List<CardItemData>
    {
        var list = ArrayList<CardItemData>()
        torrentItems.forEach {
            val cardItemData = CardItemData()
            cardItemData.data = it
            cardItemData.isExpanded = selectMode
            cardItemData.isSelected = selectedItems[it.torrentId] == true
            cardItemData.position = BtCardItemFactory.downloadType
            list.add(cardItemData)
        }
        return list
    }

}
