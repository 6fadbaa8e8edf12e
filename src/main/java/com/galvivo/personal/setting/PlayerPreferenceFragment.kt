/*
 * Builds its preference screen from R.xml.setting_player; the library saves each change itself.
 */
package com.galvivo.personal.setting

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.galvivo.tools.R

/**
 * The preference list inside FragmentSettingPlayer's layout: it writes the three player keys
 * that ESPlayerSetting reads into the default preferences.
 */
class PlayerPreferenceFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // A null rootKey shows the whole screen from its root.
        setPreferencesFromResource(R.xml.setting_player, rootKey)
    }
}
