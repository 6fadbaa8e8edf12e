/*
 * Shows the download page with its own layout. It places the header below the status bar, keeps
 * the content clear of the bottom tab bar and opens download settings from the settings button.
 */
package com.galvivo

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.galvivo.download.FragmentDownload
import com.galvivo.personal.setting.FragmentSettingDownload
import com.galvivo.tools.R
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.system.SystemProperty
import com.galvivo.views.widgets.TextDrawableView

class FragmentDownloadHome : FragmentDownload() {
    override fun getLayoutRes() = R.layout.fragment_download_home
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rlMainHeader = requireView().findViewById<RelativeLayout>(R.id.layout_main_header)
        // The header's params are cast to CoordinatorLayout's, so the header must be a direct
        // child of a CoordinatorLayout; a missing header makes the cast throw.
        val layoutParams = rlMainHeader?.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.topMargin = SystemProperty.getStatusBarHeight(GlobalApp.context)
        // Assigning the params back makes the new top margin take effect.
        requireView().findViewById<RelativeLayout>(R.id.layout_main_header)?.layoutParams =
            layoutParams

        // Bottom padding equal to the tab bar height keeps the last items from sitting under the
        // tabs.
        view.setPadding(0, 0, 0, TabHelper.getTabHeight(requireActivity()))
        requireView().findViewById<TextDrawableView>(R.id.iv_setting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                FragmentSettingDownload.start(requireContext())
            }
        })
    }
}
