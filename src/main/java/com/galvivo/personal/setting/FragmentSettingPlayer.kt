/*
 * Player settings screen. Its content comes entirely from the layout resource, and initViews adds
 * nothing. The start method opens it through ActivityCommonManager with the localized
 * player-settings title.
 */
package com.galvivo.personal.setting

import android.content.Context
import com.galvivo.ActivityCommonManager
import com.galvivo.base.BaseFragment
import com.galvivo.tools.R

class FragmentSettingPlayer : BaseFragment() {
    
    companion object {
        fun start(context: Context) {
            ActivityCommonManager.startFragmentWithTitle(context, FragmentSettingPlayer::class.java, context.getString(R.string.setting_player_setting))
        }
    }
    
    override fun getLayoutRes(): Int = R.layout.fragment_setting_player
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    override fun initViews() {
    
    }
}
