/*
 * Sniffer settings screen. Its content comes entirely from the layout resource, and initViews adds
 * nothing. The start method opens it through ActivityCommonManagerWeb with the localized sniffer
 * title.
 */
package com.galvivo.personal.setting

import android.content.Context
import com.galvivo.ActivityCommonManagerWeb
import com.galvivo.base.BaseFragment
import com.galvivo.tools.R

class FragmentSettingSniffer : BaseFragment() {
    
    companion object {
        fun start(context: Context) {
            ActivityCommonManagerWeb.startFragmentWithTitle(context, FragmentSettingSniffer::class.java, context.getString(R.string.setting_sniffer_setting))
        }
    }
    
    override fun getLayoutRes(): Int = R.layout.fragment_setting_sniffer
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    override fun initViews() {
    
    }
}
