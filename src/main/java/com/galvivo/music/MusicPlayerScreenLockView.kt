/*
 * Lock-screen player that overrides only the layout id of MusicPlayerView.
 */
package com.galvivo.music

import android.content.Context
import android.util.AttributeSet

class MusicPlayerScreenLockView : MusicPlayerView {

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  override fun getLayoutId(): Int {
    return R.layout.music_player_screen_lock_view
  }
}
