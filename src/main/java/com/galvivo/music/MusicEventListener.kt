/*
 * Forwards MediaPlayer callbacks as MusicPlayEvent posts on EventBus. It also runs a
 * self-repeating handler message that reports playback progress every 200 ms. Callers start the
 * loop with startProgressUpdates and end it with stopProgressUpdates.
 */
package com.galvivo.music

import android.media.MediaPlayer
import android.os.Message
import com.galvivo.music.event.MusicPlayEvent
import com.galvivo.utils.WorkHandler
import org.greenrobot.eventbus.EventBus

class MusicEventListener(private var mediaPlayer: MediaPlayer) : MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
    WorkHandler.IWorkHandler {
    
    /**
     * Messages sent here come back through handleMessage, because this listener is passed as the
     * IWorkHandler.
     */
    private val workHandler  = WorkHandler(this)
    private val progressIntervalMs = 200L
    private val progressMessage = 1

    fun stopProgressUpdates() {
        workHandler.removeMessages(progressMessage)
    }

    fun startProgressUpdates() {
        // Removing first keeps only one pending tick, so repeated starts don't speed up the loop.
        workHandler.removeMessages(progressMessage)
        workHandler.sendEmptyMessageDelayed(progressMessage, progressIntervalMs)
    }

    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            progressMessage -> {
                EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PROGRESS_CHANGED)
                    .apply {
                        // Progress is a fraction of the track. For example, 30000 ms into a 120000
                        // ms track gives 0.25.
                        progress = mediaPlayer.currentPosition.toFloat() / mediaPlayer.duration
                    })
                // Re-arming here keeps the loop running until stopProgressUpdates removes the
                // pending message.
                startProgressUpdates()
            }
        }
    }
    
    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        EventBus.getDefault()
            .post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_BUFFER).apply {
                // The percentage is converted to a 0–1 fraction, so 50 becomes 0.5.
                progress = percent / 100.0f
            })
    }

    override fun onCompletion(mp: MediaPlayer?) {
        EventBus.getDefault()
            .post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_COMPLETE))
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        EventBus.getDefault()
            .post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_ERROR))
        // Returning true marks the error as handled. The MediaPlayer then does not also call
        // onCompletion.
        return true
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        return true
    }
}
