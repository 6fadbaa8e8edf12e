/*
 * Keeps the sniffer settings in step with the default shared preferences. The constructor
 * registers the instance as a change listener, then loadSettings replays the change handler for
 * each of the three keys, so the properties start from stored values rather than the field
 * defaults. After that, later preference writes update the properties through the same handler.
 * One lazily created instance is shared through the companion object.
 */
package com.galvivo.web

import android.content.SharedPreferences
import android.text.TextUtils
import androidx.preference.PreferenceManager
import com.galvivo.tools.R
import com.galvivo.utils.GlobalApp

/**
 * 嗅探相关的设置
 */
class SnifferSetting : SharedPreferences.OnSharedPreferenceChangeListener {
    private val prefs: SharedPreferences? = PreferenceManager.getDefaultSharedPreferences(GlobalApp.getContext())
    /**
     * 网址过滤
     * example: http://,https://,magnet:?
     */
    val supportedTypes: String = "http://,https://,magnet:?"
        get() = field

    var typesFilter: String = GlobalApp.getString(R.string.setting_sniffer_types_default).replace(" ", "")
        private set
    /**
     * 是否开启了网址嗅探
     */
    var isEnabled: Boolean = true
        get() = field
        private set
    /**
     * 允许嗅探网址的最大数量
     */
    var maxCount: Int = 100
        get() = field
        private set

    private fun loadSettings() {
        onSharedPreferenceChanged(
            prefs,
            GlobalApp.getString(R.string.setting_sniffer_on)
        )
        onSharedPreferenceChanged(
            prefs,
            GlobalApp.getString(R.string.setting_sniffer_types)
        )
        onSharedPreferenceChanged(
            prefs,
            GlobalApp.getString(R.string.setting_sniffer_max_count)
        )
    }

    /**
     * Keys are matched against the string resources, and any other key is ignored. A missing
     * stored value falls back to true, the types resource default, or 100.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, s: String?) {
        if (TextUtils.equals(s, GlobalApp.getString(R.string.setting_sniffer_on))) {
            isEnabled = sharedPreferences!!.getBoolean(s, true)
        } else if (TextUtils.equals(s, GlobalApp.getString(R.string.setting_sniffer_types))) {
            typesFilter = sharedPreferences!!.getString(
                s,
                GlobalApp.getString(R.string.setting_sniffer_types_default)
            )?.replace(" ", "").toString()
        } else if (TextUtils.equals(s, GlobalApp.getString(R.string.setting_sniffer_max_count))) {
            maxCount = sharedPreferences!!.getInt(s, 100)
        }
    }

    companion object {
        val instance: SnifferSetting by lazy { SnifferSetting() }
    }

    /**
     * The init block sits after the property declarations, so prefs and the defaults already exist
     * when loadSettings overwrites them.
     */
    init {
        prefs?.registerOnSharedPreferenceChangeListener(this)
        loadSettings()
    }
}
