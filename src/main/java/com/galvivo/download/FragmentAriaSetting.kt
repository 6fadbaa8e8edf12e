/*
 * Lets the user view and change the Aria download limits: task count, thread count, retry count,
 * connect timeout, retry interval and maximum speed. initViews copies the shared manager's live
 * config into the setting widgets. onPause reads the default shared preferences back into that
 * same config object. Edits therefore reach the downloader only when the page pauses, not as each
 * value is typed.
 */
package com.galvivo.download

import androidx.preference.PreferenceManager
import com.galvivo.base.BaseFragment
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.downloader.R
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.widgets.setting.SettingNumberView
import com.galvivo.views.widgets.setting.SettingTextView

/**
 * Shows the current download configuration of the shared Aria manager as the initial values of the
 * setting views; the values typed in go to that configuration when the page is left.
 */
class FragmentAriaSetting : BaseFragment(), IPagerFragment {


    /**
     * Starts null; this class neither reads nor writes it.
     */
    override var pagerTag: PagerTag? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_aria_setting
    }

    override fun initViews() {
        // The config is read once here, so the widgets do not follow later changes made to it
        // elsewhere.
        val ariaDownloadHandler = AriaDownloadHandler.getInstance().mAriaManager
        val downloadConfig = ariaDownloadHandler.downloadConfig
        // Each lookup is null-checked, so a layout without one of these ids just skips that
        // setting.
        view?.findViewById<SettingNumberView>(R.id.setting_max_task)?.apply {
            setDefaultValue(downloadConfig.maxTaskNum)
        }
        view?.findViewById<SettingNumberView>(R.id.setting_max_thread)?.apply {
            setDefaultValue(downloadConfig.threadNum)
        }
        view?.findViewById<SettingNumberView>(R.id.setting_max_try_count)?.apply {
            setDefaultValue(downloadConfig.reTryNum)
        }
        view?.findViewById<SettingTextView>(R.id.setting_over_time)?.apply {
            setDefaultValue(downloadConfig.connectTimeOut)
        }
        view?.findViewById<SettingTextView>(R.id.setting_try_gap_time)?.apply {
            setDefaultValue(downloadConfig.reTryInterval)
        }
        view?.findViewById<SettingTextView>(R.id.setting_max_speed)?.apply {
            setDefaultValue(downloadConfig.maxSpeed)
        }
    }

    /** Each SettingNumberView keeps its value in the default preferences under its id name. */
    override fun onPause() {
        super.onPause()
        // requireContext is valid here because the fragment is still attached during onPause.
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val config = AriaDownloadHandler.getInstance().mAriaManager.downloadConfig
        // getInt falls back to the live config value, so a key never written leaves that setting
        // as it was; for example, if setting_max_task is absent and maxTaskNum is 3,
        // setMaxTaskNum(3) is called.
        config.setMaxTaskNum(prefs.getInt("setting_max_task", config.maxTaskNum))
        config.setThreadNum(prefs.getInt("setting_max_thread", config.threadNum))
        config.setReTryNum(prefs.getInt("setting_max_try_count", config.reTryNum))
        config.setConnectTimeOut(prefs.getInt("setting_over_time", config.connectTimeOut))
        config.setReTryInterval(prefs.getInt("setting_try_gap_time", config.reTryInterval))
        config.setMaxSpeed(prefs.getInt("setting_max_speed", config.maxSpeed))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
