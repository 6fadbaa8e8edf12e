package com.galvivo.download

import com.galvivo.base.BaseFragment
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.downloader.R
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.widgets.setting.SettingNumberView
import com.galvivo.views.widgets.setting.SettingTextView

/**
 * Shows the current download configuration of the shared Aria manager as the initial values of the
 * setting views; nothing here writes values back.
 */
class FragmentAriaSetting : BaseFragment(), IPagerFragment {


    override var pagerTag: PagerTag? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_aria_setting
    }

    override fun initViews() {
        // Values are read once when the views are built, so later config changes show only after
        // the view is recreated.
        val ariaDownloadHandler = AriaDownloadHandler.getInstance().mAriaManager
        val downloadConfig = ariaDownloadHandler.downloadConfig
        // Each lookup is null-safe, so a layout without one of these ids just skips that setting.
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

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
