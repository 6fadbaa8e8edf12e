/*
 * Builds the personal tab: an account header, the app version, and entries for settings, the
 * recycle bin, feedback, favorites, history and logout. initViews fills in the version, attaches
 * EngineerHelper to it, points every entry's click at onClick and then draws the header through
 * showUser. showUser also runs again on each user event. onClick bounces the tapped view and
 * routes by id to the matching screen. The status bar height is used as top padding so that the
 * content starts below it.
 */
package com.galvivo.personal

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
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
import com.galvivo.user.UserBindActivity
import com.galvivo.user.UserLoginActivity
import com.galvivo.user.UserProvider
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
        // Any user event redraws the header, so account changes reported as events appear without
        // reopening the tab.
        showUser()
    }

    /** Signed out the account entry reads "登录"; signed in it shows the user's name and the log-out entry. */
    private fun showUser() {
        val provider = UserProvider.getInstance()
        val user = provider.user
        // When signed in, the nickname is shown; if it is empty, the username is used instead.
        view?.findViewById<TextView>(R.id.tv_user)?.text = if (!provider.isLogin) getString(R.string.user_login)
                else if (TextUtils.isEmpty(user.nickname)) user.username else user.nickname
        // The logout entry is visible only while signed in.
        view?.findViewById<View>(R.id.btn_logout)?.visibility = if (provider.isLogin) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bottom padding is 40 times unitPx.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, unitPx * 40)
    }

    override fun initViews() {
        // The view?. lookups do nothing when the fragment has no view.
        view?.findViewById<TextView>(R.id.tv_version)?.text = CommonUtils.getVersionName(context)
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
        view?.findViewById<RelativeLayout>(R.id.layout_user)?.setOnClickListener(this)
        view?.findViewById<TextDrawableView>(R.id.btn_logout)?.setOnClickListener(this)
        // Called last, so the header reflects the current account as soon as the entries are
        // wired.
        showUser()
    }

    override fun onClick(view: View?) {
        // The bounce runs for every click, before the id is checked, including ids that match no
        // branch.
        AnimUtils.bounce(view)
        when (view?.id) {
            R.id.layout_user -> {
                // A signed-in user goes to the bind screen; anyone else goes to login.
                val screen = if (UserProvider.getInstance().isLogin) UserBindActivity::class.java else UserLoginActivity::class.java
                startActivity(Intent(requireContext(), screen))
            }

            R.id.btn_logout -> {
                // This only logs out; this handler does not redraw the header, which is left to
                // showUser through onUserEvent.
                UserProvider.getInstance().logout()
            }

            R.id.layout_record -> {
                // requireActivity() throws if the click arrives while the fragment is not
                // attached.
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
                // Screens without their own start helper are opened through ActivityCommonManager
                // with a title string.
                ActivityCommonManager.startFragmentWithTitle(context, XFileSettingFragment::class.java, requireContext().getString(R.string.setting_file_setting))
            }

            R.id.btn_recycler_bin -> {
                val title = getStringRes(R.string.setting_recycler_bin)
                // The recycle bin receives its title from the caller rather than loading it
                // itself.
                FragmentBin.start(requireActivity(), title)
            }

            R.id.btn_feedback -> {
                ActivityCommonManager.startFragmentWithTitle(context, FragmentFeedbackHost::class.java, requireContext().getString(R.string.setting_feedback))
            }
        }
    }

}
