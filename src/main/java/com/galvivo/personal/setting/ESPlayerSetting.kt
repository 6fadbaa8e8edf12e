/*
 * Keeps three player preferences from the default SharedPreferences in effect at runtime. The
 * auto-playlist flag is stored on this object, while the core and decode values are written into
 * the IjkSettings singleton. At construction the object registers itself as a change listener and
 * then runs every key through the same handler, so start-up values and later edits take one path.
 * The single shared instance is created lazily on first access.
 */
package com.galvivo.personal.setting

import android.content.SharedPreferences
import android.text.TextUtils
import androidx.preference.PreferenceManager
import com.galvivo.tools.R
import com.galvivo.utils.GlobalApp
import tv.danmaku.ijk.views.IjkSettings

class ESPlayerSetting : SharedPreferences.OnSharedPreferenceChangeListener {
    private var preferences: SharedPreferences?
    var isAutoPlaylist = true
        private set
    
    companion object {
        val instance: ESPlayerSetting by lazy { ESPlayerSetting() }
    }
    
    init {
        preferences = PreferenceManager.getDefaultSharedPreferences(GlobalApp.getContext())
        preferences?.registerOnSharedPreferenceChangeListener(this)
        // This runs after registration so the current stored values are applied before anyone
        // reads them.
        applyAllSettings()
    }
    
    fun applyAllSettings() {
        onSharedPreferenceChanged(preferences, GlobalApp.getString(R.string.setting_player_auto_playlist))
        onSharedPreferenceChanged(preferences, GlobalApp.getString(R.string.setting_player_core))
        onSharedPreferenceChanged(preferences, GlobalApp.getString(R.string.setting_player_decode))
    }
    
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (TextUtils.equals(key, GlobalApp.getString(R.string.setting_player_auto_playlist))) {
            isAutoPlaylist = sharedPreferences!!.getBoolean(key, true)
        } else if (TextUtils.equals(key, GlobalApp.getString(R.string.setting_player_core))) {
            // The core is stored as a string and parsed to an Int. For example, "1" gives 1, and a
            // missing key falls back to "0", which gives 0.
            IjkSettings.getInstance().mPlayer = sharedPreferences!!.getString(key, "0")?.toInt() ?: 0
        } else if (TextUtils.equals(key, GlobalApp.getString(R.string.setting_player_decode))) {
            IjkSettings.getInstance().mUsingMediaCodec = sharedPreferences!!.getBoolean(key, false)
        }
    }
}
