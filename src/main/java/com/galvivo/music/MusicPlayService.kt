/*
 * Runs music playback as a started foreground service that owns a single MediaPlayer and takes
 * every command as a MusicPlayEvent or MusicStopEvent from EventBus. The companion holds state
 * shared with the UI: the current file, the playlist, the playlist mode and the running instance.
 * Next/previous/complete commands are resolved against the playlist mode and turned back into
 * fresh EVENT_PLAY posts, so all actual loading goes through one branch of onMusicPlayEvent. After
 * every handled event the notification is refreshed, and a stop event halts the player and ends
 * the service, whose onDestroy releases the player.
 */
package com.galvivo.music

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import com.galvivo.music.event.MusicPlayEvent
import com.galvivo.music.event.MusicStopEvent
import com.galvivo.music.utils.MusicReceiver
import com.galvivo.music.view.MusicNotificationManager
import com.galvivo.third.screen_lock.ScreenLockService
import com.galvivo.utils.GlobalApp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.IOException
import java.util.LinkedList
import java.util.Random

class MusicPlayService : Service() {

  companion object {

    /**
     * Written only by the service when it loads a track; the UI reads it to show and reopen what
     * is playing.
     */
    var currentMusic: File? = null
      private set

    /**
     * Replaced wholesale by EVENT_SET_PLAY_LIST; next, previous and random choices index into it.
     */
    var playlist: LinkedList<File>? = LinkedList()

    var playlistType = PlaylistType.CIRCULATION

    fun startPlayService() {
      val context = GlobalApp.context
      context.startService(Intent(context, MusicPlayService::class.java))
    }

    /** The running service, while there is one. */
    private var service: MusicPlayService? = null

    /** Whether the music service is running (it has a player until it stops), playing or paused. */
    fun getMediaPlayer(context: Context): Boolean {
      return service != null
    }

    /**
     * Asks the system for the running services, capped by the count argument, and matches this
     * class by name; an empty list means not running.
     */
    fun isServiceRunning(mContext: Context): Boolean {
      val manager = mContext
              .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      val list = manager.getRunningServices(0x1e)
      if (list.isEmpty()) {
        return false
      }
      return list.any { it.service.className == MusicPlayService::class.java.name }
    }
  }

  private val mediaPlayer = MediaPlayer()

  /**
   * Progress updates start as soon as the service object is built and are stopped in onDestroy.
   */
  private val eventListener = MusicEventListener(mediaPlayer).also { it.startProgressUpdates() }

  /**
   * If currentMusic is not in the list, indexOfFirst gives -1 and playback starts at entry 0.
   */
  private fun playNextInList() {
    playlist?.takeIf { it.isNotEmpty() }?.apply {
      val index = indexOfFirst {
        it.path == currentMusic?.path
      }
      // after the last entry playback wraps to the first one
      val next = if (index + 1 < size) index else -1
      EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PLAY).apply {
        targetMusic = playlist?.get(next + 1)
      })
    }
  }

  private fun playPreviousInList() {
    playlist?.takeIf { it.isNotEmpty() }?.apply {
      val index = indexOfFirst {
        it.path == currentMusic?.path
      }
      // before the first entry playback wraps to the last one
      val previous = if (index - 1 >= 0) index else size
      EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PLAY).apply {
        targetMusic = get(previous - 1)
      })
    }
  }

  private fun playRandom() {
    playlist?.takeIf { it.isNotEmpty() }?.apply {
      EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PLAY).apply {
        targetMusic = get(Random().nextInt(size))
      })
    }
  }

  /**
   * Goes foreground only when the notification manager returns a notification; otherwise the
   * service stays a plain started service.
   */
  private fun startForegroundNotification() {
    MusicNotificationManager.instance.getNotification()?.let {
      startForeground(10002, it)
    }
  }

  override fun onCreate() {
    super.onCreate()
    service = this
    ScreenLockService.startLockService(ActivityMusicScreenLock::class.java)
    startForegroundNotification()
    MusicReceiver.register(this)
    // The subscribers are sticky, so registering here also delivers the latest play or stop event
    // posted before the service existed.
    EventBus.getDefault().register(this)
    mediaPlayer.setOnErrorListener(eventListener)
    mediaPlayer.setOnInfoListener(eventListener)
    mediaPlayer.setOnBufferingUpdateListener(eventListener)
    mediaPlayer.setOnCompletionListener(eventListener)
  }

  override fun onDestroy() {
    super.onDestroy()
    eventListener.stopProgressUpdates()
    EventBus.getDefault().unregister(this)
    mediaPlayer.release()
    service = null
  }

  /**
   * Sticky, so a command posted while no service runs is replayed once the service registers.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  @Throws(IOException::class)
  fun onMusicPlayEvent(e: MusicPlayEvent) {

    e.event?.let {
      when (it) {
        MusicPlayEvent.Event.EVENT_PLAY -> {
          e.targetMusic?.let eventPlay@{ music ->
            if (TextUtils.equals(music.path, currentMusic?.path)) {
              when {
                mediaPlayer.isPlaying -> {
                }

                mediaPlayer.duration > -1 -> mediaPlayer.start()
                else -> {
                  mediaPlayer.pause()
                  currentMusic = music
                  mediaPlayer.reset()
                  mediaPlayer.setDataSource(music.path)
                  mediaPlayer.prepareAsync()
                  mediaPlayer.setOnPreparedListener {
                    mediaPlayer.start()
                  }
                }
              }
            } else {
              // Reset clears the old source so setDataSource is allowed; the track starts only
              // when async preparation finishes.
              mediaPlayer.pause()
              currentMusic = music
              mediaPlayer.reset()
              mediaPlayer.setDataSource(music.path)
              mediaPlayer.prepareAsync()
              mediaPlayer.setOnPreparedListener {
                mediaPlayer.start()
              }
            }
          }
        }

        MusicPlayEvent.Event.EVENT_PAUSE -> mediaPlayer.pause()

        MusicPlayEvent.Event.EVENT_RESUME -> mediaPlayer.start()

        // Next never loads a track itself; each mode posts an EVENT_PLAY that comes back through
        // this method.
        MusicPlayEvent.Event.EVENT_NEXT -> when (playlistType) {
          PlaylistType.CIRCULATION -> playNextInList()

          // Reposting the current file reaches the same-file branch, where a known duration leads
          // to start() on it again.
          PlaylistType.SINGLE -> EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PLAY).apply {
            targetMusic = currentMusic
          })

          PlaylistType.RANDOM -> playRandom()
        }

        MusicPlayEvent.Event.EVENT_PREVIOUS -> when (playlistType) {
          PlaylistType.CIRCULATION -> playPreviousInList()

          PlaylistType.SINGLE -> EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_PLAY).apply {
            targetMusic = currentMusic
          })

          PlaylistType.RANDOM -> playRandom()
        }

        MusicPlayEvent.Event.EVENT_NEXT_15S -> {
          // Skips only if the target stays before the end: at 200000 ms of a 210000 ms track,
          // 215000 is past the end, so nothing happens.
          val newPosition = mediaPlayer.currentPosition + 15000
          if (newPosition < mediaPlayer.duration) {
            mediaPlayer.seekTo(newPosition)
          }
        }

        MusicPlayEvent.Event.EVENT_PREVIOUS_15S -> {
          val newPosition = mediaPlayer.currentPosition - 15000
          // Near the start nothing happens: at 10000 ms the target is -5000 and the seek is
          // skipped.
          if (newPosition > 0) {
            mediaPlayer.seekTo(newPosition)
          }
        }

        // Completion is routed through EVENT_NEXT so the playlist mode decides what plays after a
        // track ends.
        MusicPlayEvent.Event.EVENT_COMPLETE -> EventBus.getDefault().post(MusicPlayEvent(MusicPlayEvent.Event.EVENT_NEXT))

        // progress is used as a fraction of the length: 0.25 on a 240000 ms track seeks to 60000
        // ms.
        MusicPlayEvent.Event.EVENT_PROGRESS_SET -> mediaPlayer.seekTo((mediaPlayer.duration * e.progress).toInt())

        MusicPlayEvent.Event.EVENT_SET_PLAY_LIST -> e.targetPlaylist?.let { list ->
          playlist = list
        }

        else -> {
        }
      }
    }

    // Runs for every event, including ones that change nothing, with the file loaded after the
    // handling above.
    MusicNotificationManager.instance.notifyStatus(currentMusic, e)
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  fun onMusicStopEvent(e: MusicStopEvent) {
    // stopSelf triggers onDestroy, which then releases the player and clears the running instance.
    mediaPlayer.stop()
    stopSelf()
  }

  override fun onBind(intent: Intent?): Nothing? {
    return null
  }

  /**
   * Each mode carries a string resource for its label; the -1 default is overridden by all three
   * values.
   */
  enum class PlaylistType(var res: Int = -1) {
    CIRCULATION(R.string.music_circulation), RANDOM(R.string.music_random), SINGLE(R.string.music_single)
  }
}
