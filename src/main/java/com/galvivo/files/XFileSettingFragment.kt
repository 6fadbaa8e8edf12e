/*
 * Binds each switch in the settings layout to one XFileSetting flag. A switch starts at the stored
 * value, and every toggle writes the new value through the matching setter at once.
 */
package com.galvivo.files

import android.widget.CompoundButton
import com.galvivo.base.BaseFragment
import com.galvivo.files.model.XFileSetting
import com.galvivo.libfiles.R

/**
 * The file settings page: one switch per XFileSetting flag, each written as soon as it changes.
 */
class XFileSettingFragment : BaseFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.x_file_setting_fragment
    }

    override fun initViews() {
        val setting = XFileSetting.getInstance()
        bind(R.id.switch_show_hidden, setting.showHidden) { setting.showHidden = it }
        bind(R.id.switch_video_thumbnail, setting.isShowVideoThumbnail) { setting.isShowVideoThumbnail = it }
        bind(R.id.switch_recycle_bin, setting.isRecycleBinEnabled) { setting.isRecycleBinEnabled = it }
        bind(R.id.switch_history, setting.isHistoryEnabled) { setting.isHistoryEnabled = it }
    }

    /**
     * Nothing happens when the fragment has no view yet or the layout has no view with that id.
     */
    private fun bind(id: Int, checked: Boolean, save: (Boolean) -> Unit) {
        view?.findViewById<CompoundButton>(id)?.apply {
            // The checked state is set before the listener is attached, so showing the stored
            // value does not write it back.
            isChecked = checked
            setOnCheckedChangeListener { _, isChecked -> save(isChecked) }
        }
    }
}
