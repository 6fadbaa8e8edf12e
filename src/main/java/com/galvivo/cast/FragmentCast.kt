/*
 * Shows casting tips built from the current Wi-Fi name, the device IP address and the network
 * type, and its cast button opens a video picker. Picking a file closes the picker and opens
 * CastActivity with the file's path and name.
 */
package com.galvivo.cast

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.galvivo.anim.AnimUtils
import com.galvivo.base.BaseFragment
import com.galvivo.files.model.FileCardData
import com.galvivo.files.views.XFileStyleDialog
import com.galvivo.tools.R
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.net.NetworkUtils

class FragmentCast : BaseFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_cast

    override fun initViews() {
        val ssid = getWifiSsid()
        view?.findViewById<View>(R.id.tv_msg_1)?.let {
            (it as TextView).text = getString(R.string.cast_tips_msg_1, ssid)
        }
        view?.findViewById<View>(R.id.tv_msg_2)?.let {
            (it as TextView).text = getString(R.string.cast_tips_msg_2, NetworkUtils.getIpAddress(context))
        }
        // The third tip depends only on whether the network type string equals "1".
        if (TextUtils.equals("1", NetworkUtils.getNetworkType(context))) {
            view?.findViewById<View>(R.id.tv_msg_3)?.let { (it as TextView).text = getString(R.string.cast_tips_msg_4) }
        } else {
            view?.findViewById<View>(R.id.tv_msg_3)?.let { (it as TextView).text = getString(R.string.cast_tips_msg_3) }
        }
        // Bounces the button before opening the picker.
        view?.findViewById<FrameLayout>(R.id.btn_cast)?.setOnClickListener { v ->
            AnimUtils.bounce(v)
            showFileSelector()
        }
    }

    @SuppressLint("WifiManagerLeak")
    private fun getWifiSsid(): String? {
        return try {
            val wm = GlobalApp.getContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            val info = wm.connectionInfo
            val ssid = info?.ssid
            // Strips the quotes around the SSID; an empty SSID or any exception gives null, which
            // is then formatted into the first tip.
            if (TextUtils.isEmpty(ssid)) null else ssid?.replace("\"", "")
        } catch (e: Exception) {
            null
        }
    }

    private fun showFileSelector() {
        XFileSelectorVideoDialog.show(childFragmentManager, object : XFileSelectorVideoDialog.OnFileSelectedListener {
            override fun onFileSelected(dialog: XFileStyleDialog?, file: FileCardData) {
                // Closes the picker before launching the activity with the chosen file.
                dialog?.dismiss()
                CastActivity.start(requireContext(), file.filePath, file.fileName)
            }
        })
    }
}
