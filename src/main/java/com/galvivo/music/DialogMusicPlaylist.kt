/*
 * Shows the music service's playlist in a bottom-anchored dialog and keeps it in step with
 * playback through EventBus. The dialog registers itself when its view is created and unregisters
 * in onDestroy. The list is read from MusicPlayService.playlist and shown with one ItemView per
 * file. Tapping a row posts EVENT_PLAY. That event comes back to onMusicPlayEvent, which re-binds
 * the rows so the highlight moves, and scrolls to the current track. EVENT_SET_PLAY_LIST swaps in
 * a new list.
 */
package com.galvivo.music

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galvivo.music.event.MusicPlayEvent
import com.galvivo.utils.utils.StringUtils
import com.galvivo.views.list_view.AbsListItemView
import com.galvivo.views.list_view.IListViewFactory
import com.galvivo.views.list_view.ListRecyclerView
import com.galvivo.views.widgets.dialog.base.BaseDialogFragment
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DialogMusicPlaylist : BaseDialogFragment() {
    private var recyclerView: ListRecyclerView? = null
    override fun getDialogThemeWidth(): Int {
        // Takes the full screen width, so the sheet spans edge to edge.
        return getScreenWidth(requireContext())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_music_play_list
    }

    override fun onViewCreated(view: View?) {
        // A tap anywhere on the root view closes the dialog. The state-loss variant avoids a
        // failure if this runs after the activity saved its state.
        view?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The check is needed because EventBus rejects a second register of the same subscriber,
        // which could happen if the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        recyclerView = view?.findViewById(R.id.recycler_view) as ListRecyclerView?
        recyclerView?.setItemViewFactory(object : IListViewFactory {
            // Every row uses the same ItemView class, so viewType is not used.
            override fun createItemView(viewType: Int): ItemView {
                return ItemView(
                    requireContext()
                )
            }
        })
        val list = MusicPlayService.playlist
        if (null != list) {
            recyclerView?.setData(list)
            recyclerView?.notifyDataChanged()
            // The scroll is queued until after the list has been laid out with the new data. The
            // playlist is read again inside, so the scroll uses whatever list exists when it runs.
            recyclerView?.post {
                val list = MusicPlayService.playlist
                if (null != list) {
                    // Example: with 20 tracks and the current one at index 16, 16 + 5 = 21 is more
                    // than 19, so the list scrolls to index 19.
                    var index = list.indexOf(
                        MusicPlayService.currentMusic
                    )
                    // Near the end of the list, jump straight to the last item
                    if (index + 5 > list.size - 1) {
                        index = list.size - 1
                    }
                    this@DialogMusicPlaylist.getRecyclerView()?.scrollToPosition(index)
                }
            }
        }
    }

    /**
     * Each instance is recycled across files by bindData. The file it holds is what a click plays.
     */
    class ItemView : AbsListItemView {
        private var musicFile: File? = null

        constructor(context: Context) : super(context) {
            LayoutInflater.from(context)
                .inflate(R.layout.fragment_music_play_list_item_view, this)
            setOnClickListener {
                val event =
                    MusicPlayEvent(MusicPlayEvent.Event.EVENT_PLAY)
                // A new File is built from the bound path and sent as the target. The receiver of
                // EVENT_PLAY decides what to do with it.
                event.targetMusic = File(musicFile?.path)
                EventBus.getDefault().post(event)
            }
        }

        override fun bindData(data: Any?) {
            this.musicFile = data as File?
            if (null != musicFile) {
                findViewById<TextView>(R.id.tv_name)?.text = musicFile?.name
                findViewById<TextView>(R.id.tv_size)?.text =
                    StringUtils.formatFileSize(musicFile?.length() ?: 0L)
                // Rows are matched to the playing track by path string, not by File identity. This
                // lets the newly built File objects still match.
                if (musicFile?.path == MusicPlayService.currentMusic?.path) {
                    findViewById<ImageView>(R.id.iv_index)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_name)?.setTextColor(0xFF1593FF.toInt())
                    findViewById<TextView>(R.id.tv_name)?.textSize = 16F
                    findViewById<TextView>(R.id.tv_name)?.typeface = Typeface.DEFAULT_BOLD
                    (findViewById<ImageView>(R.id.iv_index)?.background as AnimationDrawable).start()
                } else {
                    findViewById<ImageView>(R.id.iv_index)?.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_name)?.textSize = 14F
                    findViewById<TextView>(R.id.tv_name)?.setTextColor(0xFF383838.toInt())
                    findViewById<TextView>(R.id.tv_name)?.typeface = Typeface.DEFAULT
                    (findViewById<ImageView>(R.id.iv_index)?.background as AnimationDrawable).stop()
                }
            }
        }
    }

    override fun getThemeStyle(): Int {
        return R.style.BottomDialogAnimation
    }

    override fun getDialogWidth(): Int {
        // The dimension is three quarters of the screen height. For example, a height of 2000 px
        // gives 1500.
        return (getScreenHeight(requireContext()) * 3.0f / 4.0f).toInt()
    }

    override fun getDialogView(): View? {
        return view
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    fun getRecyclerView(): ListRecyclerView? {
        return recyclerView
    }

    companion object {
        /**
         * Non-fragment activities are ignored, since a dialog fragment needs a support
         * FragmentManager. The dialog is added under the tag "DialogMusicPlaylist".
         */
        fun show(activity: Activity) {
            if (activity is FragmentActivity) {
                DialogMusicPlaylist.Companion.setPlaylistShown(true)
                DialogMusicPlaylist().let {
                    val ft = activity.supportFragmentManager.beginTransaction()
                    ft.add(it, "DialogMusicPlaylist").commitAllowingStateLoss()
                    ft.show(it)
                }
            }
        }

        // Currently does nothing with the flag
        fun setPlaylistShown(shown: Boolean) {
        }
    }

    /**
     * MAIN mode delivers events on the UI thread, so the list view can be updated directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMusicPlayEvent(event: MusicPlayEvent) {
        event.event?.let {
            when (it) {
                MusicPlayEvent.Event.EVENT_SET_PLAY_LIST -> {
                    val list = MusicPlayService.playlist
                    if (null != list) {
                        recyclerView?.setData(list)
                        recyclerView?.notifyDataChanged()
                    }
                }
                MusicPlayEvent.Event.EVENT_PLAY -> {
                    recyclerView?.notifyDataChanged()
                    // This falls back to position 0 when there is no playlist.
                    recyclerView?.scrollToPosition(
                        MusicPlayService.playlist
                            ?.let { it1 ->
                                it1.indexOf(
                                    MusicPlayService.currentMusic
                                )
                            }
                            ?: 0)
                }
                else -> {}
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onViewCreated. It stops events from reaching a destroyed
        // dialog.
        EventBus.getDefault().unregister(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
