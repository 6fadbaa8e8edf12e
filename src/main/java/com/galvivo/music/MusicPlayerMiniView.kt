/*
 * Compact player bar that reuses MusicPlayerView with a smaller layout: tapping its control area
 * opens the full player for the current track and playlist, and its close button only hides the
 * bar.
 */
package com.galvivo.music

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

class MusicPlayerMiniView : MusicPlayerView {

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    // Deferred with post so the child views of the parent's layout can be found.
    post {
      findViewById<LinearLayout>(R.id.layout_control)?.apply {
        setOnClickListener {
          ActivityMusicPlayer.startWithFile(
                  context,
                  MusicPlayService.currentMusic,
                  MusicPlayService.playlist
          )
        }
      }
      findViewById<ImageView>(R.id.music_close)?.apply {
        setOnClickListener {
          // Only hides the bar; no stop event is posted, so playback carries on.
          this@MusicPlayerMiniView.visibility = View.GONE
        }
      }
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.music_player_mini_view
  }
}
