/*
 * A player panel that turns taps on its controls into MusicPlayEvent posts on the default
 * EventBus, and redraws itself from the MusicPlayEvents it receives. Its own posts come back to
 * onMusicPlayEvent, so button state follows the events rather than the tap. bindViews builds the
 * ViewHolder, wires the listeners and sets the first state. Play mode and the current track are
 * read from shared MusicPlayService state, and the like state from DbMusicFavService. A cover load
 * starts only when the track path changes, and any pending load is disposed when the view is
 * detached.
 */
package com.galvivo.music

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvivo.anim.AnimUtils
import com.galvivo.base.BaseLayout
import com.galvivo.music.db.DbMusicFavService
import com.galvivo.music.event.MusicPlayEvent
import com.galvivo.music.utils.MusicFileUtils
import com.galvivo.music.view.MusicDiskView
import com.galvivo.utils.GlobalApp
import com.galvivo.views.widgets.CommonToast
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 音乐播放器组件
 */
open class MusicPlayerView : BaseLayout {

    /** 播放器相关视图 */
    private var viewHolder: ViewHolder? = null

    /**
     * Each lookup is nullable: a missing id or a null root leaves that field null, and every use
     * below goes through ?. so an absent control is skipped.
     */
    inner class ViewHolder(private val rootView: View?) {
        val prev15sView: View? = rootView?.findViewById(R.id.music_last_15s)
        val prevView: View? = rootView?.findViewById(R.id.music_last)
        val playView: View? = rootView?.findViewById(R.id.music_play)
        val nextView: View? = rootView?.findViewById(R.id.music_next)
        val next15sView: View? = rootView?.findViewById(R.id.music_next_15s)
        val playTypeView: ImageView? = rootView?.findViewById(R.id.music_play_type)
        val likeView: ImageView? = rootView?.findViewById(R.id.music_like)
        val favListView: View? = rootView?.findViewById(R.id.music_favlist)
        val progressView: MusicProgressView? = rootView?.findViewById(R.id.music_progress_view)
        val playlistView: View? = rootView?.findViewById(R.id.music_playlist)
        /** 唱片旋转组件 */
        val diskView: MusicDiskView? = rootView?.findViewById(R.id.disk_view)
        val nameView: TextView? = rootView?.findViewById(R.id.tv_name)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.music_player_view
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This must stay paired with the unregister in onDetachedFromWindow so that events stop
        // reaching a view that has left the window.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        // Rotation is stopped and the pending cover load disposed so that neither touches the view
        // after it is detached.
        viewHolder?.diskView ?.pauseRotate()

        super.onDetachedFromWindow()
        loadSubscription?.dispose()
        EventBus.getDefault().unregister(this)
    }

    override fun bindViews(view: View?) {
        viewHolder = ViewHolder(view)
        viewHolder?.prev15sView ?.setOnClickListener {
            AnimUtils.bounce(it)
            EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PREVIOUS_15S))
        }
        viewHolder?.prevView ?.setOnClickListener {
            AnimUtils.bounce(it)
            // The disk starts spinning at once for previous and next, without waiting for a play
            // event.
            viewHolder?.diskView ?.startRotate()
            EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PREVIOUS))
        }
        viewHolder?.playView ?.setOnClickListener {
            AnimUtils.bounce(it)
            // Selected means playing, because EVENT_RESUME and EVENT_PLAY set it true. The tap
            // only posts a request, and this view's own subscriber receives that post and flips
            // the selection.
            if (viewHolder?.playView?.isSelected == true) {
                // ①手动pause，接收到暂停时触发，执行暂停diskView操作
                EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PAUSE))
                return@setOnClickListener
            }
            // ②手动play，接收到播放时触发，执行播放diskView操作
            EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_RESUME))
        }
        viewHolder?.nextView ?.setOnClickListener {
            AnimUtils.bounce(it)
            viewHolder?.diskView ?.startRotate()
            EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_NEXT))
        }
        viewHolder?.next15sView ?.setOnClickListener {
            AnimUtils.bounce(it)
            EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_NEXT_15S))
        }
        viewHolder?.playTypeView ?.setOnClickListener {
            AnimUtils.scaleFrom(it, 0.5f)
            // The modes cycle CIRCULATION → SINGLE → RANDOM → CIRCULATION, and any other value is
            // left unchanged. The toast then shows the res of the new mode.
            when (MusicPlayService.playlistType) {
                MusicPlayService.PlaylistType.CIRCULATION
                -> {
                    MusicPlayService.playlistType = MusicPlayService.PlaylistType.SINGLE
                }

                MusicPlayService.PlaylistType.SINGLE
                -> {
                    MusicPlayService.playlistType = MusicPlayService.PlaylistType.RANDOM
                }

                MusicPlayService.PlaylistType.RANDOM
                -> {
                    MusicPlayService.playlistType = MusicPlayService.PlaylistType.CIRCULATION
                }

                else -> {

                }
            }
            CommonToast.showToast(getString(MusicPlayService.playlistType.res))
            updatePlayModeAndFavState()
        }
        viewHolder?.likeView ?.setOnClickListener {
            AnimUtils.bounce(it)
            // With no current track the tap does nothing. Otherwise it toggles the favourite
            // stored under the track's path.
            MusicPlayService.currentMusic ?.let { music ->
                if (DbMusicFavService.isFav(music.path)) {
                    DbMusicFavService.removeFav(music.path)
                }
                else {
                    DbMusicFavService.addFav(music.path)
                }
                updatePlayModeAndFavState()
                // This view receives this event too, so updatePlayModeAndFavState runs a second
                // time through onMusicPlayEvent.
                EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_LIKE_UNLIKE))
            }
        }
        viewHolder?.playlistView ?.setOnClickListener {
            AnimUtils.bounce(it)
            // The dialog needs an Activity. When the view's context is not one, the top activity
            // from GlobalApp is used.
            if (context is Activity) {
                DialogMusicPlaylist.show(context as Activity)
            }
            else {
                DialogMusicPlaylist.show(GlobalApp.getTopActivity())
            }
        }
        viewHolder?.favListView ?.setOnClickListener {
            AnimUtils.bounce(it)
            ActivityMusicFav.start(GlobalApp.getTopActivity())
        }
        // A drag on the progress view is forwarded unchanged as EVENT_PROGRESS_SET, carrying the
        // progress value.
        viewHolder?.progressView ?.mOnProgressChanged = object : MusicProgressView.OnProgressChanged {
            override fun onProgress(state: Int, progress: Float) {
                EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PROGRESS_SET).apply {
                    this.progress = progress
                })
            }
        }
        // This sets the first display state before any event arrives.
        viewHolder?.diskView ?.startRotate()
        updatePlayModeAndFavState()
    }

    /**
     * 接收播放状态变更通知
     * @param  e 音乐播放事件 [MusicPlayEvent]
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMusicPlayEvent(e: MusicPlayEvent) {
        // Only RESUME, PLAY, PAUSE, PROGRESS_CHANGED, LIKE_UNLIKE and INFO change the view. Other
        // events reach only the shared refresh below.
        when (e.event) {
            MusicPlayEvent.Event.EVENT_RESUME -> {
                // 播放视图变更
                viewHolder?.playView?.isSelected = true
                viewHolder?.diskView ?.startRotate()
            }
            MusicPlayEvent.Event.EVENT_PLAY -> {
                // 播放视图变更
                viewHolder?.playView?.isSelected = true
                viewHolder?.diskView ?.startRotate()
                updateMusicInfo()
            }
            MusicPlayEvent.Event.EVENT_PAUSE -> {
                // 播放视图变更
                viewHolder?.playView?.isSelected = false
                viewHolder?.diskView?.pauseRotate()
            }
            MusicPlayEvent.Event.EVENT_PROGRESS_CHANGED -> {
                // A progress event with null progress is ignored. Because updateMusicInfo runs on
                // every tick, its path check keeps this cheap.
                e.progress ?.let {
                    viewHolder?.progressView ?.setProgress(it)
                    updateMusicInfo()
                }
            }
            MusicPlayEvent.Event.EVENT_LIKE_UNLIKE -> {
                // 喜欢、收藏视图变更
                updatePlayModeAndFavState()
            }
            MusicPlayEvent.Event.EVENT_INFO -> {
                updateMusicInfo()
            }
            else -> {

            }
        }
        // Frequent progress ticks skip this refresh, so the favourite lookup is not repeated on
        // every tick.
        if (e.event != MusicPlayEvent.Event.EVENT_PROGRESS_CHANGED) {
            // 播放视图变更
            updatePlayModeAndFavState()
        }
    }

    /** 当前播放音乐地址，用来区分是同一首歌曲还是下一首，防止被频繁调用 */
    private var currentPath: String? = null
    /** 订阅专辑封面 */
    private var loadSubscription: Disposable? = null

    /**
     * This runs only when the current track's path differs from currentPath. For example, ten
     * progress ticks on one song start one cover load. The name is replaced and the old cover
     * cleared, and the previous load is disposed before a new one starts. If the track becomes
     * null, the name and cover are cleared and the load is asked for a null path.
     */
    private fun updateMusicInfo() {
        // 处理单曲下多次回调封面加载
        if (currentPath != MusicPlayService.currentMusic?.path) {
            currentPath = MusicPlayService.currentMusic?.path
            viewHolder ?.nameView ?.text = MusicPlayService.currentMusic?.name
            viewHolder ?.diskView?.setCoverBitmap(null)
            loadSubscription?.dispose()
            loadSubscription = MusicFileUtils.getCoverBitmap(MusicPlayService.currentMusic?.path, {
                viewHolder ?.diskView ?.setCoverBitmap(it)
            },{
                viewHolder ?.diskView ?.setCoverBitmap(null)
            })
        }
    }

    /**
     * The mode icon comes from MusicPlayService.playlistType, and the like icon is selected when
     * the current path is a favourite.
     */
    private fun updatePlayModeAndFavState() {
        // 播放模式
        when (MusicPlayService.playlistType) {
            MusicPlayService.PlaylistType.CIRCULATION
            -> {
                viewHolder?.playTypeView?.setImageResource(R.drawable.xml_music_icon_circulation)
            }

            MusicPlayService.PlaylistType.SINGLE
            -> {
                viewHolder?.playTypeView?.setImageResource(R.drawable.xml_music_icon_single)
            }

            MusicPlayService.PlaylistType.RANDOM
            -> {
                viewHolder?.playTypeView?.setImageResource(R.drawable.xml_music_icon_random)
            }

            else -> {

            }
        }
        // 收藏歌曲
        val currentMusic = MusicPlayService.currentMusic
        // With no current track, isFav is asked about a null path.
        viewHolder?.likeView ?.isSelected = DbMusicFavService.isFav(currentMusic?.path)
    }

}
