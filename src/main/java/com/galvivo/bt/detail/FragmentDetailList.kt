/*
 * Shows one directory level of a torrent's file tree and lets the user move through it. loadData
 * gets the activity-scoped DetailTorrentViewModel and subscribes to its directory children. Each
 * emission is wrapped as TorrentContentFileItem values, filtered by priority, and stored in
 * fileItems; then listHelper is refreshed, and buildCardItems turns fileItems into cards. A card
 * click moves up, enters a directory, or resolves and opens a file. Back moves up while the
 * current directory has a parent, and all subscriptions share one CompositeDisposable.
 */
package com.galvivo.bt.detail

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.bt.BtCardItemFactory
import com.galvivo.bt.cards.BTSubFileCardView
import com.galvivo.bt.cards.BaseBtFilesCardView
import com.galvivo.files.XFileHandler
import com.galvivo.files.model.FileCardData
import com.galvivo.views.IBackListener
import com.galvivo.views.fragment.PagerListFragment
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.pridevex.libretorrent.R
import org.pridevex.libretorrent.core.model.filetree.FilePriority
import org.pridevex.libretorrent.ui.detailtorrent.DetailTorrentViewModel
import org.pridevex.libretorrent.ui.detailtorrent.pages.files.TorrentContentFileItem

class FragmentDetailList : PagerListFragment(), IBackListener {

    private var viewModel: DetailTorrentViewModel? = null
    private val disposables = CompositeDisposable()
    private var fileItems: MutableList<TorrentContentFileItem> = mutableListOf()


    override fun loadData() {
        // Scoping to the activity shares directory state with other users of that activity's
        // provider; this must run before clicks or back presses, which dereference viewModel.
        viewModel = activity!!.run { ViewModelProvider(this).get(DetailTorrentViewModel::class.java) }
        subscribeAdapter()
    }


    private fun subscribeAdapter() {
        // Every emission replaces the whole list. Mapping runs on the io scheduler, and the result
        // is applied on the main thread, so fileItems is only changed there.
        disposables.add(viewModel!!.dirChildren
                .subscribeOn(Schedulers.io())
                .flatMapSingle {
                    Flowable.fromIterable(it)
                            .map {
                                TorrentContentFileItem(it)
                            }
                            .toList()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { items ->
                    fileItems.clear()
                    // Files without a priority or marked as ignored are not shown
                    fileItems = items.filter { item ->
                        when (item?.priority?.type) {
                            // For example, children with priorities NORMAL, IGNORE and none leave
                            // only the NORMAL item in fileItems.
                            null, FilePriority.Type.IGNORE -> false
                            else -> true
                        }
                    }.toMutableList()
                    listHelper.refresh(true)
                })
    }

    override fun onBackPressed(): Boolean {
        // At the root, parent is null, so this returns false and the back press is left to the
        // host; it also returns false before loadData has run.
        if (viewModel?.curDir?.parent != null) {
            viewModel!!.upToParentDirectory()
            return true
        }

        return false
    }

    fun setRequestUrl(url: String?) {
    }

    fun isSearchable(): Boolean {
        return false
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun getRequestUrl(): String? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the live subscriptions, so no callback touches the destroyed fragment,
        // and the container stays usable.
        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        fun newInstance(url: String?): FragmentDetailList? {
            val fragment = FragmentDetailList()
            fragment.setRequestUrl(url)
            // The bundle is always empty; url goes only to setRequestUrl.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_detail_list
    }

    override fun getCardFactory(): BtCardItemFactory {
        return BtCardItemFactory.instance
    }

    override fun buildCardItems(loaded: String?): MutableList<CardItemData> {
        val items: MutableList<CardItemData> = mutableListOf()
        fileItems.forEach {
            val item = CardItemData()
            item.data = it
            item.isExpanded = false
            // Every card is given the same BtCardItemFactory.subType value.
            item.position = BtCardItemFactory.subType
            items.add(item)
        }
        return items
    }

    override fun onCardItemEvent(id: Int, data: Any?, cardView: AbsCardItemView?) {
        super.onCardItemEvent(id, data, cardView)
        // Assumes every card here is a BTSubFileCardView; any other view type throws
        // ClassCastException.
        val view = cardView as BTSubFileCardView
        val itemData = view.itemData
        if (id == BaseBtFilesCardView.CardEvents.onFileClick) {
            val item = itemData as TorrentContentFileItem
            // A ".." entry acts as a link to the parent directory.
            if (item.name == "..") {
                viewModel!!.upToParentDirectory()
            } else if (!item.isFile) {
                viewModel!!.chooseDirectory(item.name)
            } else {
                // The path lookup runs on the computation scheduler, and its error handler is
                // empty, so a failed lookup just does nothing.
                disposables.add(viewModel!!.getNormalFilePath(item.name)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            openFile(item.name, it)
                        }, {

                        }))
            }
        }
    }

    private fun openFile(name: String?, uri: Uri?) {
        // Only the URI's path is used: it is wrapped in a File and passed to XFileHandler.
        XFileHandler.instance.handleFile(context!!, FileCardData.fromFile(File(uri?.path)), null)
    }

}
