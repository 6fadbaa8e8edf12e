/*
 * Lets the user inspect a torrent's file list, pick files and confirm adding the torrent. initView
 * gets an AddTorrentViewModel and observes its decode state; the UNKNOWN status starts decoding a
 * URI taken from the activity intent. A completed status either reports the error and closes the
 * screen, or shows content and asks the view model to build the file tree. Each emission of the
 * view model's children stream replaces fileItems and refreshes the list, which buildCardItems
 * turns into cards. Card clicks move through directories or toggle selection through the view
 * model, and the confirm button adds the torrent and finishes with RESULT_OK.
 */
package com.galvivo.bt.add

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.BaseListFragment
import com.galvivo.bt.BtCardItemFactory
import com.galvivo.bt.cards.BTAddFileCardView
import com.galvivo.bt.cards.BaseBtFilesCardView
import com.galvivo.bt.event.AddDownloadEvent
import com.galvivo.utils.system.SystemProperty
import com.galvivo.views.widgets.CommonToast

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import org.greenrobot.eventbus.EventBus
import org.pridevex.libretorrent.R
import org.pridevex.libretorrent.core.exception.DecodeException
import org.pridevex.libretorrent.core.exception.FetchLinkException
import org.pridevex.libretorrent.core.exception.TorrentAlreadyExistsException
import org.pridevex.libretorrent.ui.addtorrent.AddTorrentViewModel
import org.pridevex.libretorrent.ui.addtorrent.DownloadableFileItem

class FragmentAddTorrent : BaseListFragment() {
    /**
     * Holds the children subscription from observeDecodeData until onDestroy disposes it.
     */
    private val disposables = CompositeDisposable()
    private var viewModel: AddTorrentViewModel? = null
    /**
     * Null until the first children emission, so buildCardItems returns an empty list before then.
     */
    private var fileItems: List<DownloadableFileItem?>? = null

    /**
     * With no URL and no auto refresh, the list fills only when observeDecodeData calls refresh.
     */
    override fun getRequestUrl(): String? = null

    override fun isAutoRefresh(): Boolean = false

    override fun getCardFactory(): BtCardItemFactory {
        return BtCardItemFactory.instance
    }

    override fun buildCardItems(page: String?): MutableList<CardItemData> {
        val data = mutableListOf<CardItemData>()
        fileItems?.forEach { item ->
            CardItemData().apply {
                this.data = item
                // A null entry still gets a card, with selected false.
                this.selected = item != null && item.selected
                this.expanded = true
                // The position field carries the factory's add type, so every card here is built
                // as an add-file card.
                this.position = BtCardItemFactory.addType
                data.add(this)
            }
        }
        return data
    }

    override fun getLayoutRes(): Int = R.layout.fragment_add_torrent

    override fun initView() {
        // This must run before the observers below, because they dereference viewModel with !!.
        viewModel = ViewModelProvider(this).get(AddTorrentViewModel::class.java)

        observeDecodeState()
        observeDecodeData()

        view?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            activity?.finish()
        }
        view?.findViewById<TextView>(R.id.download_confirm)?.setOnClickListener {
            addTorrentAndFinish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bottom padding equals the status bar height.
        view.setPadding(0, 0, 0, SystemProperty.getStatusBarHeight(context))
    }

    private fun observeDecodeData() {
        // Each emitted list is converted to DownloadableFileItem objects on the io scheduler. The
        // whole result then replaces fileItems on the main thread, and the list is rebuilt. A null
        // child makes it!! throw.
        disposables.add(viewModel!!.children
            .subscribeOn(Schedulers.io())
            .flatMapSingle { file ->
                Flowable.fromIterable(file)
                    .map { DownloadableFileItem(it!!) }
                    .toList()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ children ->
                fileItems = children
                this.listHelper.refresh(true)
                checkFileTree()
            }))
    }

    private fun checkFileTree() {
        if (viewModel!!.fileTree == null) {
        }
    }



    private fun addTorrentAndFinish() {
        try {
            // A false result leaves the screen open with nothing posted.
            if (viewModel!!.addTorrent()) {
                EventBus.getDefault().post(AddDownloadEvent())
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        } catch (e: Throwable) {
            // A duplicate torrent only shows a toast and keeps the screen open; any other
            // throwable closes it.
            if(e is TorrentAlreadyExistsException){
                CommonToast.getInstance().showToast(R.string.torrent_exist)
                return
            }
            e.printStackTrace()
            activity?.finish()
        }
    }

    private fun observeDecodeState() {
        viewModel!!.decodeState
            .observe(this, { state: AddTorrentViewModel.DecodeState ->
                when (state.status) {
                    AddTorrentViewModel.Status.ERROR -> handleDecodeResult(state.error)
                    AddTorrentViewModel.Status.UNKNOWN -> {
                        // UNKNOWN means no decode has started yet, so this reads the intent URI
                        // and starts decoding it.
                        val uri = readIntentUri()
                        viewModel!!.startDecode(uri)
                    }
                    AddTorrentViewModel.Status.DECODE_TORRENT_FILE, AddTorrentViewModel.Status.FETCHING_HTTP, AddTorrentViewModel.Status.FETCHING_MAGNET -> {
                        val isIndeterminate =
                            state.status == AddTorrentViewModel.Status.DECODE_TORRENT_FILE
                        // All three in-progress statuses switch the status layout to loading.
                        setProgressVisible(isIndeterminate)
                    }
                    // A completed status with a null error counts as success in
                    // handleDecodeResult.
                    AddTorrentViewModel.Status.FETCHING_HTTP_COMPLETED, AddTorrentViewModel.Status.DECODE_TORRENT_COMPLETED, AddTorrentViewModel.Status.FETCHING_MAGNET_COMPLETED -> handleDecodeResult(
                        state.error
                    )
                    else -> {
                    }
                }
            })
    }

    private fun handleDecodeResult(e: Throwable?) {
        if (e != null) {
            mViewHolder.mStatusLayout.showError()
            showError(e)
        } else {
            mViewHolder.mStatusLayout.showContent()
            viewModel?.makeFileTree()
        }
    }

    private fun setProgressVisible(visible: Boolean) {
        mViewHolder.mStatusLayout.showLoading()
    }

    override fun onCardItemEvent(viewType: Int, data: Any?, view: AbsCardItemView?) {
        super.onCardItemEvent(viewType, data, view)
        // The cast throws if view is null or is not a BTAddFileCardView.
        val item = (view as BTAddFileCardView).itemData
        if (viewType == BaseBtFilesCardView.getClickAction()) {
            // The ".." entry goes up one level and a directory opens it; clicking a file does
            // nothing.
            if (item!!.name == "..") {
                viewModel!!.upToParentDirectory()
            } else if(!item.isFile){
                viewModel!!.chooseDirectory(item.name)
            }
        } else if (viewType == BaseBtFilesCardView.getCheckAction()) {
            // It passes the inverse of the current selection, so each check event toggles the
            // file.
            viewModel!!.selectFile(item!!.name, !item.selected)
        }
    }

    /**
     * It checks in order: the intent data, then non-empty EXTRA_TEXT parsed as a URI, then the
     * "uri" parcelable extra. For example, a link shared as plain text takes the second branch.
     */
    private fun readIntentUri(): Uri {
        val intent = requireActivity().intent
        if (intent.data != null) {
            return intent.data!!
        } else if (!TextUtils.isEmpty(intent.getStringExtra(Intent.EXTRA_TEXT))) {
            return Uri.parse(intent.getStringExtra(Intent.EXTRA_TEXT))
        } else {
            // If none of the three is present, the !! throws a NullPointerException.
            return intent.getParcelableExtra<Uri>("uri")!!
        }
    }

    private fun showError(errorReport: Throwable?) {
        errorReport?.let {
            // Only the first matching branch runs, so an exception that fits more than one type
            // gets the earlier message.
            when (it) {
                is DecodeException -> {
                    CommonToast.getInstance().showToast(R.string.error_decode_torrent)
                }
                is FetchLinkException -> {
                    CommonToast.getInstance().showToast(R.string.error_fetch_link)
                }
                is IllegalArgumentException -> {
                    CommonToast.getInstance().showToast(R.string.error_invalid_link_or_path)
                }
                is IOException -> {
                    // An IOException is stored on the view model with no toast shown.
                    viewModel!!.errorReport = it
                }
                is OutOfMemoryError -> {
                    CommonToast.getInstance().showToast(R.string.file_is_too_large_error)
                }
                else -> {
                    CommonToast.getInstance().showToast(it.message)
                }
            }
            // Every non-null error closes the screen after its branch runs.
            activity?.finish()
        }
    }
}
