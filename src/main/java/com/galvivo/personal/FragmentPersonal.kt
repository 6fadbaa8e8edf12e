package com.galvivo.personal

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvivo.ActivityCommonManager
import com.galvivo.FragmentBin
import com.galvivo.ITabFragment
import com.galvivo.anim.AnimUtils
import com.galvivo.base.BaseFragment
import com.galvivo.engineer.EngineerHelper
import com.galvivo.files.XFileSettingFragment
import com.galvivo.music.FragmentMusicSetting
import com.galvivo.personal.feedback.FragmentFeedbackHost
import com.galvivo.personal.setting.FragmentSettingDownload
import com.galvivo.personal.setting.FragmentSettingPlayer
import com.galvivo.personal.setting.FragmentSettingSniffer
import com.galvivo.tools.R
import com.galvivo.user.event.UserEvent
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.system.CommonUtils
import com.galvivo.utils.system.SystemProperty
import com.galvivo.views.widgets.TextDrawableView

class FragmentPersonal : BaseFragment(), ITabFragment, View.OnClickListener {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_personal
    }

    override fun onUserEvent(event: UserEvent?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top padding clears the status bar and the bottom padding of 40 units leaves room
        // below the content.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, unitPx * 40)
    }

    override fun initViews() {
        // Every lookup is null-safe, so a layout missing one of these ids just loses that entry.
        view?.findViewById<TextView>(R.id.tv_version)?.text = CommonUtils.getVersionName(context)
        // The version text is handed to EngineerHelper as well as being shown.
        EngineerHelper.attach(view?.findViewById<TextView>(R.id.tv_version))
        view?.findViewById<TextDrawableView>(R.id.btn_player_setting)?.setOnClickListener(this)
        view?.findViewById<TextDrawableView>(R.id.btn_music_setting)?.setOnClickListener(this)
        view?.findViewById<TextDrawableView>(R.id.btn_download_setting)?.setOnClickListener(this)
        view?.findViewById<TextDrawableView>(R.id.btn_sniffer_setting)?.setOnClickListener(this)
        view?.findViewById<TextDrawableView>(R.id.btn_file_setting)?.setOnClickListener(this)
        view?.findViewById<TextDrawableView>(R.id.btn_recycler_bin)?.setOnClickListener(this)
        view?.findViewById<TextDrawableView>(R.id.btn_feedback)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.layout_fav)?.setOnClickListener(this)
        view?.findViewById<RelativeLayout>(R.id.layout_record)?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Any clicked view bounces first, even one whose id matches no case below.
        AnimUtils.bounce(view)
        when (view?.id) {
            R.id.layout_record -> {
                // requireActivity throws if the fragment is not attached when the click arrives.
                FragmentHistoryHost.open(requireActivity())
            }

            R.id.layout_fav -> {
                FragmentFavHost.open(requireActivity())
            }

            R.id.btn_player_setting -> {
                FragmentSettingPlayer.start(requireActivity())
            }

            R.id.btn_music_setting -> {
                FragmentMusicSetting.launch(requireActivity())
            }

            R.id.btn_download_setting -> {
                FragmentSettingDownload.start(requireActivity())
            }

            R.id.btn_sniffer_setting -> {
                FragmentSettingSniffer.start(requireActivity())
            }

            R.id.btn_file_setting -> {
                // The file and feedback screens take their title from a string resource passed at
                // launch.
                ActivityCommonManager.startFragmentWithTitle(context, XFileSettingFragment::class.java, requireContext().getString(R.string.setting_file_setting))
            }

            R.id.btn_recycler_bin -> {
                // The recycle bin screen gets its title from a string resource.
                val title = getStringRes(R.string.setting_recycler_bin)
                FragmentBin.start(requireActivity(), title)
            }

            R.id.btn_feedback -> {
                ActivityCommonManager.startFragmentWithTitle(context, FragmentFeedbackHost::class.java, requireContext().getString(R.string.setting_feedback))
            }
        }
    }

}
