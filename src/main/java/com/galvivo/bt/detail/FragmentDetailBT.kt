package com.galvivo.bt.detail

import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galvivo.views.fragment.PagerFragment
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.pridevex.libretorrent.R
import org.pridevex.libretorrent.core.model.data.PeerInfo
import org.pridevex.libretorrent.core.model.data.TorrentStateCode
import org.pridevex.libretorrent.core.model.data.metainfo.TorrentMetaInfo
import org.pridevex.libretorrent.ui.detailtorrent.DetailTorrentViewModel
import org.pridevex.libretorrent.ui.detailtorrent.pages.peers.PeerItem

/**
 * Shows a live torrent summary from the activity's DetailTorrentViewModel: status text,
 * downloaded/total size, piece map and peer count, each refreshed by its own Rx stream.
 */
class FragmentDetailBT : PagerFragment() {
    private var viewModel: DetailTorrentViewModel? = null
    /**
     * Holds every stream subscription so that onDestroy can cancel them all at once.
     */
    private val disposables: CompositeDisposable =
        CompositeDisposable()

    /**
     * Dereferences viewModel with !!, so it must run only after initViews has assigned it.
     */
    private fun subscribeAll() {
        subscribePieces()
        subscribeMateInfo()
        subscribePeer()
    }

    /**
     * Pieces are observed on the io scheduler and applied on the main thread, because the callback
     * touches views.
     */
    private fun subscribePieces() {
        disposables.add(viewModel!!.observePieces()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { pieces: BooleanArray ->
                updateFilesSize()
                // The piece map is hidden first, so any state that falls through to the return
                // below leaves it hidden.
                view?.findViewById<BTPiecesView>(R.id.pieces_view)?.visibility = View.GONE

                view?.findViewById<TextView>(R.id.status_msg)?.apply {
                    text = getTorrentStatusText(viewModel?.info?.torrentInfo?.stateCode)
                }

                // For SEEDING or FINISHED the map stays hidden and the callback ends early. Any
                // other state, DOWNLOADING for example, reaches the lines below and shows the map.
                when (viewModel?.info?.torrentInfo?.stateCode) {
                    TorrentStateCode.SEEDING, TorrentStateCode.FINISHED -> {
                        view?.findViewById<BTPiecesView>(R.id.pieces_view)?.visibility = View.GONE
                        return@subscribe
                    }

                    else -> {

                    }
                }
                view?.findViewById<BTPiecesView>(R.id.pieces_view)?.visibility = View.VISIBLE
                view?.findViewById<BTPiecesView>(R.id.pieces_view)?.setPieces(pieces)
            }
        )
    }

    private fun subscribeMateInfo() {
        disposables.add(viewModel!!.observeTorrentMetaInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { info: TorrentMetaInfo ->
                // The file list lambda is only built, never invoked
                {
                    info.fileList
                }
            }
        )
    }

    /**
     * Each emitted peer list is converted to a list of PeerItem off the main thread, and only its
     * size is displayed.
     */
    private fun subscribePeer() {
        disposables.add(viewModel!!.observePeers()
            .subscribeOn(Schedulers.io())
            .flatMapSingle { list: List<PeerInfo> ->
                Flowable.fromIterable(list).map { PeerItem(it) }.toList()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                val connectionText = getString(R.string.bt_connection_msg, list?.size ?: 0)
                // The view lookup is null-safe, so emissions that arrive while the fragment has no
                // view change nothing.
                view?.findViewById<TextView>(R.id.tv_connection)?.text = connectionText
            }
        )
    }

    /**
     * Runs only when the view model has a file tree. It reads receivedBytes, totalBytes and
     * progress from the view model's current torrent info.
     */
    private fun updateFilesSize() {
        if (viewModel?.fileTree != null) {
            view?.findViewById<TextView>(R.id.files_size)?.text =
                formatCounter(
                    context!!,
                    viewModel!!.info.torrentInfo.receivedBytes,
                    viewModel!!.info.torrentInfo.totalBytes,
                    viewModel!!.info.torrentInfo.progress
                )
        }
    }

    /**
     * Fills the download counter template with the shown bytes, the total bytes and the
     * percentage. Both byte values go through Formatter.formatFileSize.
     */
    private fun formatCounter(
        context: Context,
        receivedBytes: Long,
        totalBytes: Long,
        progress: Int
    ): String {
        // At progress 100 the total is shown in place of the received count, so 990 received of
        // 1000 total at 100% displays as the total for both.
        return context.getString(
            R.string.download_counter_template,
            Formatter.formatFileSize(
                context,
                if (progress == 100) totalBytes else receivedBytes
            ),
            Formatter.formatFileSize(context, totalBytes),
            progress
        )
    }

    fun setTorrentArgument(torrent: String?) {

    }

    companion object {

        /**
         * Creates the fragment, passes the torrent string to setTorrentArgument and attaches an
         * empty Bundle as its arguments.
         */
        fun newInstance(torrent: String?): FragmentDetailBT? {
            val fragment = FragmentDetailBT()
            fragment.setTorrentArgument(torrent)
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Disposing here ends all three subscriptions, which otherwise stay active for as long as the
     * fragment exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_detail_bt
    }

    override fun initViews() {
        super.initViews()
        val activity = requireActivity()
        // The view model is scoped to the activity, so this fragment shares the instance with
        // other fragments of the same activity.
        viewModel = ViewModelProvider(activity).get(DetailTorrentViewModel::class.java)

        subscribeAll()
    }

    /**
     * Maps each listed state to its string resource. A null state, or any state not listed, gives
     * an empty string.
     */
    private fun getTorrentStatusText(status: TorrentStateCode?): String {
        return when (status) {
            TorrentStateCode.DOWNLOADING -> requireContext().getString(R.string.torrent_status_downloading)
            TorrentStateCode.SEEDING -> requireContext().getString(R.string.torrent_status_seeding)
            TorrentStateCode.PAUSED -> requireContext().getString(R.string.torrent_status_paused)
            TorrentStateCode.STOPPED -> requireContext().getString(R.string.torrent_status_stopped)
            TorrentStateCode.FINISHED -> requireContext().getString(R.string.torrent_status_finished)
            TorrentStateCode.CHECKING -> requireContext().getString(R.string.torrent_status_checking)
            TorrentStateCode.DOWNLOADING_METADATA -> requireContext().getString(R.string.torrent_status_downloading_metadata)
            else -> ""
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
