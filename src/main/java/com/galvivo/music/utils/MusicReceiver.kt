/*
 * Turns headset plug changes and the app's own music broadcasts into MusicPlayEvent posts on the
 * default EventBus, or into opening the player screen. register sets up a new receiver for the
 * four actions, and onReceive then dispatches by action. Any other action, or a missing or wrong
 * extra, is ignored.
 */
package com.galvivo.music.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.galvivo.music.ActivityMusicPlayer
import com.galvivo.music.MusicPlayService
import com.galvivo.music.event.MusicPlayEvent
import com.galvivo.music.view.MusicNotificationManager
import com.galvivo.utils.GlobalApp
import org.greenrobot.eventbus.EventBus

class MusicReceiver : BroadcastReceiver() {


    companion object {
        fun register(context: Context) {
            val receiver = MusicReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
            intentFilter.addAction("com.galvivo.music.ACTION_MUSIC_EVENT")
            intentFilter.addAction("com.galvivo.music.ACTION_MUSIC_OPEN")
            intentFilter.addAction("com.galvivo.music.ACTION_MUSIC_PLAYLIST")
            // From Android 13 a runtime receiver must declare whether it is exported. Not exported
            // keeps the custom music actions limited to this app; before 13 the same is done by a
            // signature permission (the manifest's) that only this app and the system hold.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                // Before API 33 the overload taking a permission string and a Handler is used.
                // Passing a null Handler means onReceive runs on the main thread.
                context.registerReceiver(receiver, intentFilter,
                        context.packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
            }
        }
    }

    private fun postEvent(event: MusicPlayEvent) {
        EventBus.getDefault().post(event)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_HEADSET_PLUG -> {
                // The system extra state is 0 when a headset is unplugged and 1 when one is
                // plugged in. So unplugging pauses and plugging in resumes, and any other value
                // does nothing.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        EventBus.getDefault()
                                .post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PAUSE))
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        EventBus.getDefault()
                                .post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_RESUME))
                    }
                }
            }
            "com.galvivo.music.ACTION_MUSIC_EVENT" -> {
                if (intent.hasExtra("event")) {
                    // The typed overload exists only from API 33. The older call is cast with as?,
                    // so a wrong type and a missing value both end at the return below.
                    val event = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra("event", MusicPlayEvent::class.java)
                    } else {
                        intent.getSerializableExtra("event") as? MusicPlayEvent
                    }) ?: return
                    // Subscribers never receive EVENT_PLAY_PAUSE from here. The same event object
                    // is changed in place to a concrete PAUSE or PLAY before it is posted.
                    if (event.event == MusicPlayEvent.Event.EVENT_PLAY_PAUSE) {
                        //播放暂停事件根据当前状态转换为暂停或播放
                        event.event =
                                if (MusicNotificationManager.isPlaying())
                                    MusicPlayEvent.Event.EVENT_PAUSE
                                else {
                                    //播放的时候更新音乐
                                    event.targetMusic = MusicPlayService.currentMusic
                                    MusicPlayEvent.Event.EVENT_PLAY
                                }
                        postEvent(event)
                    } else {
                        postEvent(event)
                    }
                }
            }
            //打开播放页
            "com.galvivo.music.ACTION_MUSIC_OPEN" -> {
                // GlobalApp's context is used rather than the receiver's. The flag passed is false
                // here and true for the playlist action.
                ActivityMusicPlayer.startOpenPlaylist(GlobalApp.getContext(), false)
            }
            "com.galvivo.music.ACTION_MUSIC_PLAYLIST" -> {
                ActivityMusicPlayer.startOpenPlaylist(GlobalApp.getContext(), true)
            }
        }
    }

}
