/*
 * Music variant of the screen-lock activity. On creation it shows the date view only for
 * Chinese-language locales and moves the time view to make up for the space. Its content fragment
 * only supplies a music-specific layout.
 */
package com.galvivo.music

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.galvivo.third.screen_lock.ScreenLockActivity
import com.galvivo.third.screen_lock.ScreenLockFragment
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.utils.ViewUtils
import java.util.Locale

class ActivityMusicScreenLock : ScreenLockActivity() {

    private fun isChineseLocale(): Boolean {
        val locale = resources.configuration.locale
        val chineseLocal = Locale("zh", "", "")
        // Only the language is compared, so any "zh" locale matches, whatever its country or
        // variant.
        return locale.language == chineseLocal.language
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.viewHolder.dateView.visibility = if (isChineseLocale()) {
            // Margins are scaled by screen density; for example, at density 2 the second margin is
            // 40 here and 100 in the non-Chinese branch, where the date view is hidden.
            ViewUtils.setMargins(this.viewHolder.timeView, GlobalApp.screenDensity * 20, GlobalApp.screenDensity * 20, 0, 0)
            View.VISIBLE
        } else {
            ViewUtils.setMargins(this.viewHolder.timeView, GlobalApp.screenDensity * 20, GlobalApp.screenDensity * 50, 0, 0)
            View.GONE
        }
    }

    class MusicScreenLockFragment : ScreenLockFragment() {
        override fun getLayoutRes(): Int {
            return R.layout.music_screen_lock_fragment
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }

    /**
     * A new fragment is built on each call, using the music lock-screen layout.
     */
    override fun createContentFragment(): Fragment {
        return MusicScreenLockFragment()
    }
}
