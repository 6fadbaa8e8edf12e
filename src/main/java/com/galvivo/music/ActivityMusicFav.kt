/*
 * Lists the user's favourite music and starts playback from it. Stored favourite records are read
 * on an IO thread and each stored path becomes a File. The list is then shown on the main thread,
 * or the empty state if there are none. Tapping a row replaces the shared playlist of
 * MusicPlayService with the whole loaded list, posts a play event for that row's file, and closes
 * the screen. The field `files` is written by the loader callback and read by the row click
 * handler.
 */
package com.galvivo.music

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.galvivo.base.BaseFragmentActivity
import com.galvivo.music.db.DbMusicFavService
import com.galvivo.music.event.MusicPlayEvent
import com.galvivo.utils.extends_.toLinkedList
import com.galvivo.utils.utils.IntentUtils
import com.galvivo.utils.utils.StringUtils
import com.galvivo.views.StatefulLayout
import com.galvivo.views.list_view.AbsListItemView
import com.galvivo.views.list_view.IListViewFactory
import com.galvivo.views.list_view.ListRecyclerView
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.io.File

class ActivityMusicFav : BaseFragmentActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            IntentUtils.startActivity(context, Intent(context, ActivityMusicFav::class.java))
        }
    }

    /**
     * Held so onDestroy can cancel the load and its callback stops touching views of a destroyed
     * activity.
     */
    private var disposable: Disposable? = null
    /**
     * Stays null until the loader delivers, so a tap before then posts the play event but leaves
     * the service playlist unchanged.
     */
    private var files: List<File>? = null

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_music_fav
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.layout_back)?.setOnClickListener { finish() }

        findViewById<ListRecyclerView>(R.id.recycler_view)?.setItemViewFactory(object : IListViewFactory {
            override fun createItemView(itemType: Int): AbsListItemView {
                return ItemView(this@ActivityMusicFav)
            }
        })
        // The loading state stays visible until the subscriber switches it to content or empty.
        findViewById<StatefulLayout>(R.id.layout_state)?.showLoading()
        // Load the favourite files from the database off the main thread
        disposable = Observable.create(ObservableOnSubscribe<List<File>> {
            // Paths are not checked on disk, so a favourite whose file is gone is still listed,
            // and its size shows File.length(), which is 0 for a missing file.
            val files = DbMusicFavService.list().map {
                val path = it.path
                File(path)
            }.toMutableList()
            it.onNext(files)
            it.onComplete()

        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Stored even when empty, so the click handler always sees the last loaded result.
                files = it
                if (it.isNotEmpty()) {
                    findViewById<StatefulLayout>(R.id.layout_state)?.showContent()
                    findViewById<ListRecyclerView>(R.id.recycler_view)?.setData(it)
                    findViewById<ListRecyclerView>(R.id.recycler_view)?.notifyDataChanged()
                } else {
                    findViewById<StatefulLayout>(R.id.layout_state)?.showEmpty()
                }
            }, Consumer {
                // Errors are only printed, so on failure the screen keeps showing the loading
                // state.
                it.printStackTrace()
            })
    }

    /**
     * Inner so each row can read the activity's loaded `files` and call its finish().
     */
    inner class ItemView(context: Context) : AbsListItemView(context) {

        private var file: File? = null

        init {
            LayoutInflater.from(context).inflate(R.layout.fragment_music_fav_list_item_view, this)
            this.setOnClickListener {
                // The apply block runs before post, so the playlist is already replaced when
                // subscribers receive the play event.
                EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PLAY).apply {
                    setTargetMusic(File(file?.path))
                    files?.let {
                        // Copied into a new LinkedList, so later changes to the service playlist
                        // do not affect this screen's list.
                        MusicPlayService.playlist = it.toMutableList().toLinkedList()
                    }
                })
                finish()
            }
        }

        override fun bindData(data: Any?) {
            // A recycled row given null keeps the texts from its previous binding, because the
            // views are only updated when the file is non-null.
            file = data as File?
            file?.let {
                findViewById<TextView>(R.id.tv_name)?.text = it.name
                findViewById<TextView>(R.id.tv_size)?.text = StringUtils.formatFileSize(it.length())
            }
        }
    }
}
