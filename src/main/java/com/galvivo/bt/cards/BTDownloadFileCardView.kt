/*
 * Shows one torrent as a list card. bindData takes a TorrentListItem out of the CardItemData, and
 * updateTorrentItem fills in the name, size counter, speed, progress and the buttons that depend
 * on the state. Clicks on the pause/start button, the play button and the options icon become
 * performAction calls with numeric action codes. Two of those paths first go through
 * runWithConnectionCheck, which can ask for confirmation on a metered network. Child views come
 * through findViewCached, and torrentItem is set only while binding, so bindData must run before a
 * pause-button click is handled.
 */
package com.galvivo.bt.cards

import android.content.Context
import android.text.format.Formatter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.galvivo.adapter.core.CardItemData
import com.galvivo.utils.net.NetworkUtils
import com.galvivo.views.SampleDialog
import com.galvivo.views.widgets.ProgressView
import com.galvivo.views.widgets.TextDrawableView
import org.pridevex.libretorrent.R
import org.pridevex.libretorrent.core.model.data.TorrentStateCode
import org.pridevex.libretorrent.ui.main.TorrentListItem

class BTDownloadFileCardView : BaseBtFilesCardView {

    /**
     * Assigned only in updateTorrentItem; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var torrentItem: TorrentListItem
    private var item: TorrentListItem? = null
    /**
     * Created on first use by findViewCached and never cleared, so it keeps views for the card's
     * lifetime.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Action codes passed as the first argument of performAction when the pause/start button is
     * clicked.
     */
    companion object {
        val downloadAction = 10
        val playAction = 11
        val pauseAction = 12

    }

    constructor(context: Context) : super(context)

    override fun getLayoutId(): Int {
        return R.layout.bt_download_file_card_view
    }

    /**
     * The pause and play buttons route to onClick through this view, and the !! means the layout
     * must contain both. The options icon is optional and sends OPT_ACTION with the bound card
     * data.
     */
    override fun setupListeners(view: View?) {
        findViewCached(R.id.iv_pause)!!.setOnClickListener(this)
        findViewCached(R.id.iv_play)!!.setOnClickListener(this)
        findViewCached(R.id.iv_opt)?.setOnClickListener {
            performAction(OPT_ACTION, mData);
        }
    }

    /**
     * Runs the base bind first, then the local view updates. data.data must be a TorrentListItem:
     * another type fails the cast, and null fails the !! below.
     */
    override fun bindData(data: CardItemData?) {
        super.bindData(data)
        item = data?.data as TorrentListItem?
        findViewCached(R.id.iv_opt)?.visibility = if (data?.isExpanded == true) View.GONE else View.VISIBLE
        (findViewCached(R.id.switch_check) as ImageView).isSelected = data?.selected == true
        (findViewCached(R.id.iv_thumb) as ImageView?)?.setImageResource(R.drawable.torrent_file_floder)
        // Also sets torrentItem, which onClick relies on.
        updateTorrentItem(item!!)
    }

    override fun setChecked(selected: Boolean) {
        findViewCached(R.id.switch_check)?.isSelected = selected
    }

    override fun setCheckVisible(visible: Boolean) {
        findViewCached(R.id.switch_check)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Clicks on ids other than pause and play fall through to the base handler.
     */
    override fun onClick(view: View?) {
        mData ?: return
        when (view?.getId()) {
            R.id.iv_pause -> {
                (findViewCached(R.id.tv_info) as TextView).text = getStatusText(torrentItem)
                // The code sent depends on the bound state. DOWNLOADING sends downloadAction (10)
                // at once. ERROR sends playAction (11) and every other state sends pauseAction
                // (12), both only after the connection check passes. The button's selected flag is
                // changed before the action runs.
                when (torrentItem.stateCode) {
                    TorrentStateCode.DOWNLOADING -> {
                        (findViewCached(R.id.iv_pause) as TextDrawableView).isSelected = false
                        performAction(downloadAction, torrentItem)
                    }

                    TorrentStateCode.ERROR -> {
                        (findViewCached(R.id.iv_pause) as TextDrawableView).isSelected = true
                        runWithConnectionCheck {
                            performAction(playAction, torrentItem)
                        }
                    }

                    else ->{
                        (findViewCached(R.id.iv_pause) as TextDrawableView).isSelected = true
                        runWithConnectionCheck {
                            performAction(pauseAction, torrentItem)
                        }
                    }
                }
            }
            // Sends the whole bound data object, not torrentItem.
            R.id.iv_play -> {
                performAction(PLAY_ACTION, mData?.data);
            }
            else -> super.onClick(view)
        }
    }


    /**
     * The card resets its defaults before the state branch so a recycled card doesn't keep another
     * torrent's layout. Those defaults are: pause button visible, play hidden, progress visible.
     */
    private fun updateTorrentItem(torrent: TorrentListItem) {
        torrentItem = torrent
        (findViewCached(R.id.iv_pause) as? TextDrawableView)?.isSelected = torrent.stateCode == TorrentStateCode.PAUSED
        (findViewCached(R.id.tv_name) as? TextView)?.text = torrent.name
        val total = Formatter.formatFileSize(context, torrent.totalBytes)
        // At progress 100 the counter shows the total twice, so rounding differences in
        // receivedBytes don't show.
        val downloaded = if (torrent.progress == 100) total else Formatter.formatFileSize(context, torrent.receivedBytes)
        (findViewCached(R.id.tv_info) as TextView).text = context.getString(R.string.download_counter_ETA_template, downloaded, total)
        (findViewCached(R.id.progress_view) as? ProgressView)?.setPercent(torrent.receivedBytes.toFloat() / torrent.totalBytes.coerceAtLeast(1))
        val speed = Formatter.formatFileSize(context, torrent.downloadSpeed)
        (findViewCached(R.id.tv_speed) as TextView).text =
            context.getString(R.string.download_upload_speed_template, speed)
        (findViewCached(R.id.progress_view) as ProgressView).visibility = View.VISIBLE
        (findViewCached(R.id.tv_info) as TextView).text = getStatusText(torrentItem)
        (findViewCached(R.id.iv_pause) as TextDrawableView).visibility = View.VISIBLE
        (findViewCached(R.id.iv_play) as TextDrawableView).visibility = View.GONE
        // DOWNLOADING and CHECKING get the pause label and also show the play button. PAUSED gets
        // the start label with play shown. ERROR and STOPPED get the start label with play hidden.
        // FINISHED and SEEDING hide both the progress bar and the pause button.
        when (torrent.stateCode) {
            TorrentStateCode.DOWNLOADING, TorrentStateCode.CHECKING -> {
                (findViewCached(R.id.iv_pause) as TextDrawableView).text =
                    context.getResources().getString(R.string.download_pause_now)
                (findViewCached(R.id.iv_pause) as TextDrawableView).setDrawableLeft(
                    context.getResources().getDrawable(R.mipmap.icon_pause2)
                );
                (findViewCached(R.id.iv_play) as TextDrawableView).visibility = View.VISIBLE
            }
            TorrentStateCode.ERROR, TorrentStateCode.STOPPED -> {
                (findViewCached(R.id.iv_pause) as TextDrawableView).text =
                    context.getResources().getString(R.string.download_start_now)
                (findViewCached(R.id.iv_pause) as TextDrawableView).setDrawableLeft(
                    context.getResources().getDrawable(R.mipmap.icon_download2)
                );
            }
            TorrentStateCode.PAUSED -> {
                (findViewCached(R.id.iv_pause) as TextDrawableView).text =
                    context.getResources().getString(R.string.download_start_now)
                (findViewCached(R.id.iv_pause) as TextDrawableView).setDrawableLeft(
                    context.getResources().getDrawable(R.mipmap.icon_download2)
                );
                (findViewCached(R.id.iv_play) as TextDrawableView).visibility = View.VISIBLE
            }
            TorrentStateCode.FINISHED -> {
                (findViewCached(R.id.iv_pause) as TextDrawableView).text =
                    context.getResources().getString(R.string.download_start_now)
                (findViewCached(R.id.iv_pause) as TextDrawableView).setDrawableLeft(
                    context.getResources().getDrawable(R.mipmap.icon_download2)
                );
                (findViewCached(R.id.progress_view) as ProgressView).visibility = View.GONE
                (findViewCached(R.id.iv_pause) as TextDrawableView).visibility = View.GONE
            }
            TorrentStateCode.SEEDING -> {
                (findViewCached(R.id.iv_pause) as TextDrawableView).text =
                    context.getResources().getString(R.string.download_start_now)
                (findViewCached(R.id.iv_pause) as TextDrawableView).setDrawableLeft(
                    context.getResources().getDrawable(R.mipmap.icon_download2)
                );
                (findViewCached(R.id.progress_view) as ProgressView).visibility = View.GONE
                (findViewCached(R.id.iv_pause) as TextDrawableView).visibility = View.GONE
            }
            else -> {
                (findViewCached(R.id.iv_pause) as TextDrawableView).text =
                    context.getResources().getString(R.string.download_start_now)
                (findViewCached(R.id.iv_pause) as TextDrawableView).setDrawableLeft(
                    context.getResources().getDrawable(R.mipmap.icon_download2)
                );
            }
        }
    }

    // Asks for confirmation first when only unmetered connections are allowed and the current one is metered.
    private fun runWithConnectionCheck(action: () -> Unit) {
        // The preference defaults to false, so the dialog only appears when the user has turned
        // the setting on and the network is metered.
        if (
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                context.getString(R.string.pref_key_unmetered_connections_only),
                false
            )
            && !NetworkUtils.isUnmeteredConnection(context)
        ) {
            val dialog = SampleDialog(context)
            dialog.setTitleText(context.getString(R.string.connection_warning_title))
            dialog.setContent(context.getString(R.string.connection_warning_msg))
            // The dialog is dismissed on either answer, and the action runs only on a positive
            // result. Cancelling means nothing is sent.
            dialog.setListener(object : SampleDialog.OnDialogListener {
                override fun onResult(result: Boolean) {
                    dialog.dismiss()
                    if (result) {
                        action.invoke()
                    }
                }
            })
            dialog.show()
        } else {
            // Without the restriction the action runs synchronously within the click.
            action.invoke();
        }
    }

    /**
     * A null item or a state not listed here gives an empty string.
     */
    private fun getStatusText(item: TorrentListItem?): String {
        return when (item?.stateCode) {
            TorrentStateCode.DOWNLOADING -> context.getString(R.string.torrent_status_downloading)
            TorrentStateCode.SEEDING -> context.getString(R.string.torrent_status_seeding)
            TorrentStateCode.PAUSED -> context.getString(R.string.torrent_status_paused)
            TorrentStateCode.STOPPED -> context.getString(R.string.torrent_status_stopped)
            TorrentStateCode.FINISHED -> context.getString(R.string.torrent_status_finished)
            TorrentStateCode.CHECKING -> context.getString(R.string.torrent_status_checking)
            TorrentStateCode.DOWNLOADING_METADATA -> context.getString(R.string.torrent_status_downloading_metadata)
            else -> ""
        }
    }

    // Looks up child views by id once and keeps them for later calls.
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        // A cached null counts as a miss, so an id the layout lacks is searched again on every
        // call.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

}
