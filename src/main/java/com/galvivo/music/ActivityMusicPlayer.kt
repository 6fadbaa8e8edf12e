/*
 * Full-screen music player that slides in from the bottom. Two static launchers put an optional
 * target path ("Target_File") and an "Open_Playlist" flag into the intent. Both onCreate and
 * onNewIntent turn these extras into a sticky play event and, if asked, the playlist dialog. The
 * close button posts a stop event before finishing, and finish is overridden so every exit plays
 * the bottom-exit animation.
 */
package com.galvivo.music

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.galvivo.anim.AnimUtils
import com.galvivo.base.BaseFragmentActivity
import com.galvivo.music.event.MusicPlayEvent
import com.galvivo.music.event.MusicStopEvent
import com.galvivo.utils.utils.IntentUtils
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.LinkedList

class ActivityMusicPlayer : BaseFragmentActivity() {

    companion object {

        fun startOpenPlaylist(context: Context, openPlaylist: Boolean) {
            val intent = Intent(context, ActivityMusicPlayer::class.java)
            intent.putExtra("Open_Playlist", openPlaylist)
            IntentUtils.startActivity(context, intent)
            if (context is Activity) {
                // overridePendingTransition exists only on Activity, so other contexts launch
                // without the slide-in animation.
                context.overridePendingTransition(R.anim.bottom_enter, R.anim.anim_hold)
            }
        }

        fun startWithFile(context: Context, file: File?, playlist: LinkedList<File>?) {
            val intent = Intent(context, ActivityMusicPlayer::class.java)
            // Set before launching so the playlist is in place before the activity posts its play
            // event; a null playlist keeps the current one.
            playlist?.let { MusicPlayService.playlist = it }
            file?.let { intent.putExtra("Target_File", it.path) }
            IntentUtils.startActivity(context, intent)
            if (context is Activity) {
                context.overridePendingTransition(R.anim.bottom_enter, R.anim.anim_hold)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_music_player
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Posted sticky so a subscriber that registers after this point still receives the latest
        // play request.
        MusicPlayService.startPlayService()
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { finish() }
        intent?.getStringExtra("Target_File")?.let {
            EventBus.getDefault().postSticky(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PLAY).apply { setTargetMusic(File(it)) })
        }
        intent?.let {
            if (it.getBooleanExtra("Open_Playlist", false)) {
                DialogMusicPlaylist.show(this)
            }
        }
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            AnimUtils.bounce(it)
            EventBus.getDefault().post(MusicStopEvent())
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the hold/bottom-exit pair replaces the default exit
        // animation.
        overridePendingTransition(R.anim.anim_hold, R.anim.bottom_exit)
    }

    /**
     * Repeats the extra handling for a relaunch into the existing instance. setIntent is not
     * called, so getIntent still returns the first intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getStringExtra("Target_File")?.let {
            EventBus.getDefault().postSticky(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PLAY).apply { setTargetMusic(File(it)) })
        }
        intent?.let {
            if (it.getBooleanExtra("Open_Playlist", false)) {
                DialogMusicPlaylist.show(this)
            }
        }
    }
}
