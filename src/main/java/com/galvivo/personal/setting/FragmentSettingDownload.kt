/*
 * Shows download settings as two pages in a pager with SettingTitleView tabs. The start method
 * opens this screen through ActivityCommonManager with an empty title and type 1. setupPages fills
 * a new list with the pages and their tags, and only then passes it to setPagerFragments.
 */
package com.galvivo.personal.setting

import android.content.Context
import com.galvivo.ActivityCommonManager
import com.galvivo.bt.setting.FragmentBTSetting
import com.galvivo.download.FragmentAriaSetting
import com.galvivo.tools.R
import com.galvivo.views.fragment.PagerHostFragment
import com.galvivo.views.fragment.PagerTag

class FragmentSettingDownload : PagerHostFragment<SettingTitleView>() {
    companion object {
        fun start(context: Context) {
            ActivityCommonManager.startFragmentWithTitleAndType(context, FragmentSettingDownload::class.java, "", 1)
        }
    }
    
    override fun getLayoutRes(): Int = R.layout.fragment_setting_download
    
    override fun setupPages() {
        // A new list on each call means running setup again replaces the pages instead of
        // appending to them.
        pagerFragments = ArrayList()
        pagerFragments.add(
            FragmentAriaSetting().apply {
                // Each tag holds the localized tab text and a number. This page uses 0 and the
                // next one uses 2.
                pagerTag = PagerTag(this@FragmentSettingDownload.getStringRes(R.string.download_setting_host_aria_title), 0)
            }
        )
        pagerFragments.add(
            FragmentBTSetting().apply {
                pagerTag = PagerTag(this@FragmentSettingDownload.getStringRes(R.string.download_setting_host_bt_title), 2)
            }
        )
        setPagerFragments(pagerFragments)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
