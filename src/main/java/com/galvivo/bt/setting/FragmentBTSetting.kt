/*
 * A pager fragment that fills its layout's numeric and text setting widgets with default values
 * and ties the enabled state of the three active-limit widgets to the auto-manage switch.
 * initViews does all the wiring: it sets the defaults first, then sets the limits' starting
 * enabled state from the switch, then registers a listener that updates them whenever the switch
 * changes.
 */
package com.galvivo.bt.setting

import com.galvivo.base.BaseFragment
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.widgets.setting.SettingNumberView
import com.galvivo.views.widgets.setting.SettingSwitchView
import com.galvivo.views.widgets.setting.SettingTextView
import org.pridevex.libretorrent.R
import org.pridevex.libretorrent.core.RepositoryHelper

class FragmentBTSetting : BaseFragment(), IPagerFragment {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        RepositoryHelper.getSettingsRepository(activity!!.applicationContext)

        view?.findViewById<SettingNumberView>(R.id.setting_max_conn)?.setDefaultValue(200)

        view?.findViewById<SettingNumberView>(R.id.setting_max_conn_per_torrent)?.setDefaultValue(40)

        view?.findViewById<SettingNumberView>(R.id.setting_max_uploads_per_torrent)?.setDefaultValue(4)
        view?.findViewById<SettingTextView>(R.id.setting_max_download_speed)?.setDefaultValue(0)

        view?.findViewById<SettingTextView>(R.id.setting_max_upload_speed)?.setDefaultValue(0)

        view?.findViewById<SettingNumberView>(R.id.setting_max_active_download)?.setDefaultValue(4)
        view?.findViewById<SettingNumberView>(R.id.setting_max_active_upload)?.setDefaultValue(4)

        view?.findViewById<SettingNumberView>(R.id.setting_max_active_torrents)?.setDefaultValue(6)

        val autoManage = view?.findViewById<SettingSwitchView>(R.id.setting_auto_manage)

        // If the switch is missing from the layout, this falls back to false, so the three
        // active-limit widgets start disabled.
        val isAutoManageEnable = autoManage?.status() ?: false

        // This sets the starting state to match the switch; the listener registered below only
        // keeps the widgets in step with later changes.
        view?.findViewById<SettingNumberView>(R.id.setting_max_active_download)?.isEnabled = isAutoManageEnable
        view?.findViewById<SettingNumberView>(R.id.setting_max_active_upload)?.isEnabled = isAutoManageEnable

        view?.findViewById<SettingNumberView>(R.id.setting_max_active_torrents)?.isEnabled = isAutoManageEnable

        autoManage?.setMOnSwitchStatusListener(object : SettingSwitchView.OnSwitchStatusListener {
            override fun onSwitchStatusChanged(status: Boolean) {
                // Each callback looks the widgets up again through view, so after the fragment's
                // view is gone view is null and the callback does nothing.
                view?.findViewById<SettingNumberView>(R.id.setting_max_active_download)?.isEnabled = status
                view?.findViewById<SettingNumberView>(R.id.setting_max_active_upload)?.isEnabled = status

                view?.findViewById<SettingNumberView>(R.id.setting_max_active_torrents)?.isEnabled = status

            }
        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_bt_setting
    }

    /**
     * Starts as null; nothing in this class assigns it.
     */
    override var pagerTag: PagerTag? = null

}
