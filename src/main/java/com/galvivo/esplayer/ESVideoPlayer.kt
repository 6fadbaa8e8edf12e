/*
 * Hosts a player view whose lower part holds an ESDetailView listing the current playlist, and
 * keeps a static reference to the most recently bound player until it is destroyed. playVideo
 * stores the playlist and hands the URL to the detail view, whose list taps and auto-advance call
 * back into setCastUrl. setPlayerViewMode resizes the player and shows or hides the detail area.
 * The scale click reads that area's visibility to decide which mode to switch to next.
 */
package com.galvivo.esplayer

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.galvivo.esplayer.detail.ESDetailView
import com.galvivo.player.HiveVideoPlayer
import com.galvivo.player.PlayerAdapter
import com.galvivo.player.esplayer.IFloatPlayerInterface
import com.galvivo.player.float_video.IFloatPlayerHandler
import com.galvivo.tools.R
import com.galvivo.utils.file.FileUtils
import com.galvivo.utils.utils.ViewUtils

open class ESVideoPlayer(context: Context) : HiveVideoPlayer(context) {

    companion object {
        /**
         * Assigned in bindViews and cleared in destroy, so it is null before the first bind and
         * after destroy.
         */
        var instance: ESVideoPlayer? = null
    }

    private var detailView: ESDetailView? = null

    override fun destroy() {
        super.destroy()
        instance = null
    }

    private var floatHandler: ESFloatPlayerHandler? = null

    /**
     * Creates the handler on the first call and returns the same one afterwards; getFloatView
     * reads the same field, so it returns null until this has run.
     */
    protected override fun getDefaultFloatHandler(): IFloatPlayerHandler {
        if (floatHandler == null) {
            floatHandler =
                    ESFloatPlayerHandler()
        }
        return floatHandler!!
    }

    fun getFloatView(): View? {
        return floatHandler?.detachFromWindow()
    }

    override fun getLayoutId() = R.layout.es_video_player

    override fun openPlayerPage() {
        // Passes the playlist stored by playVideo, which is still null if playVideo was never
        // called.
        ESPlayerActivity.start(getTopActivity(), getCurrentPlayUrl(), playlist)
    }

    protected override fun bindViews(view: View?) {
        super.bindViews(view)
        instance = this
        // Starts in NORMAL mode, which makes the detail holder visible; onScaleClick relies on
        // that visibility to tell which mode is current.
        setPlayerViewMode(IFloatPlayerInterface.PlayerViewMode.NORMAL)

            initPlayer()

            detailView =
                    ESDetailView(context)
            // The holder is emptied before adding, so a repeated bind leaves only the newest
            // detail view, and playVideo and playNext reach that one.
            findViewById<FrameLayout>(R.id.layout_detail_holder).removeAllViews()
            findViewById<FrameLayout>(R.id.layout_detail_holder).addView(detailView!!)
        setOnPlayerStatusListener(object : PlayerAdapter.OnPlayerStatusListener {
            override fun onStatusChanged(
                status: Int,
                data: Any?
            ) {
                when (status) {
                    5 -> { // 播放结束
                        // Advancing is delegated to the detail view, which stops when auto
                        // playlist is off or the current entry is the last one.
                        playNext()
                    }
                }
            }
        })
        setOnControllerListener(object : OnControllerListenerImpl() {
            override fun onScaleClick(view: View?): Boolean {
                // Only a local portrait video is handled here, toggling between full and normal
                // mode in place; any other video returns false, leaving the click to the default
                // handling.
                if (!isLandscapeVideo()) {
                    val layout =
                        findViewById<FrameLayout>(R.id.layout_detail_holder)
                    // A visible holder means NORMAL mode, set in bindViews or below, so the click
                    // moves to FULL; a hidden holder means FULL or FLOAT, so the click returns to
                    // NORMAL.
                    if (layout.visibility == View.VISIBLE) {
                        setPlayerViewMode(IFloatPlayerInterface.PlayerViewMode.FULL)
                        mPlayerAdapter.controller.setOrientation(
                            2
                        )
                    } else {
                        setPlayerViewMode(IFloatPlayerInterface.PlayerViewMode.NORMAL)
                        mPlayerAdapter.controller.setOrientation(
                            1
                        )
                    }
                    return true
                }
                return false
            }
        })
    }

    override fun setPlayerViewMode(mode: IFloatPlayerInterface.PlayerViewMode) {
        // NORMAL keeps the detail holder below a player of default_player_height. FULL and FLOAT
        // hide the holder and give the player the same size arguments as the view itself, and they
        // differ only in the value passed to setupController.
        when (mode) {
            IFloatPlayerInterface.PlayerViewMode.NORMAL -> {
                hivePlayer.setupController(
                    0
                )
                ViewUtils.setVisibility(findViewById<RelativeLayout>(R.id.player_view), VISIBLE)
                ViewUtils.setVisibility(
                    findViewById(
                        R.id.layout_detail_holder
                    ),
                    VISIBLE
                )
                ViewUtils.setLayoutSize(this, -1, -1)
                ViewUtils.setLayoutSize(
                    findViewById<RelativeLayout>(R.id.player_view),
                    -1,
                    resources.getDimension(R.dimen.default_player_height).toInt()
                )

            }
            IFloatPlayerInterface.PlayerViewMode.FULL -> {
                hivePlayer.setupController(
                    0
                )
                ViewUtils.setVisibility(findViewById<RelativeLayout>(R.id.player_view), VISIBLE)
                ViewUtils.setVisibility(
                    findViewById(
                        R.id.layout_detail_holder
                    ),
                    GONE
                )
                ViewUtils.setLayoutSize(
                    findViewById<RelativeLayout>(R.id.player_view),
                    -1,
                    -1
                )
                ViewUtils.setLayoutSize(this, -1, -1)
            }
            IFloatPlayerInterface.PlayerViewMode.FLOAT -> {
                hivePlayer.setupController(
                    2
                )
                ViewUtils.setVisibility(findViewById<RelativeLayout>(R.id.player_view), VISIBLE)
                ViewUtils.setVisibility(
                    findViewById(
                        R.id.layout_detail_holder
                    ),
                    GONE
                )
                ViewUtils.setLayoutSize(
                    findViewById<RelativeLayout>(R.id.player_view),
                    -1,
                    -1
                )
                ViewUtils.setLayoutSize(this, -1, -1)
            }
        }
    }

    private var playlist: ArrayList<String>? = null

    /**
     * If this is called before bindViews, detailView is null, so only the playlist and the cast
     * URL are updated and the list is not rebuilt.
     */
    fun playVideo(url: String?, list: ArrayList<String>?) {
        playlist = list
        setCastUrl(url)
        detailView?.load(this, url, list)
    }

    private fun playNext() {
        detailView?.playNext()
    }

    // False only for a local file whose height exceeds its width; the scale click is then handled
    // in place instead of being left to the default handling
    private fun isLandscapeVideo(): Boolean {
        return if (FileUtils.isFileExists(mCurrentPlayUrl)) {
            // Until the header has loaded the video info, mCurVideo is null and the result falls
            // back to true.
            detailView?.mHeadView?.mCurVideo?.run {
                val videoWidth = width ?: 0
                val videoHeight = height ?: 0
                // For example, a 1080 by 1920 clip gives 1920 <= 1080, which is false. A missing
                // width or height counts as 0, so an unknown height reads as landscape.
                videoHeight <= videoWidth
            } ?: true
        } else {
            true
        }
    }
}
