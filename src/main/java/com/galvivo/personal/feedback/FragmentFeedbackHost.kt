/*
 * A send click reads the text and stops with a toast when it is blank. Otherwise it builds a
 * plain-text send Intent and shows it through a chooser.
 */
package com.galvivo.personal.feedback

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.galvivo.base.BaseFragment
import com.galvivo.tools.R
import com.galvivo.utils.system.CommonUtils
import com.galvivo.utils.utils.IntentUtils
import com.galvivo.views.widgets.CommonToast

/**
 * The feedback screen: the typed text, with the app version, is handed to the phone's mail or
 * messaging app of the user's choice; the app has no feedback call on its server.
 */
class FragmentFeedbackHost : BaseFragment(), View.OnClickListener {

    override fun getLayoutRes(): Int = R.layout.fragment_feedback_host

    override fun initViews() {
        rootView.findViewById<View>(R.id.tv_btn_send).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The text is trimmed, so text made only of spaces counts as empty.
        val text = rootView.findViewById<EditText>(R.id.edit_feedback).text.toString().trim()
        if (text.isEmpty()) {
            CommonToast.showToast(R.string.feedback_empty)
            return
        }
        // Example: the text hi goes out as hi, a blank line, then v and the version name; the
        // subject is the feedback title.
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_feedback))
            .putExtra(Intent.EXTRA_TEXT, text + "\n\nv" + CommonUtils.getVersionName(requireContext()))
        // A chooser is used, so the user picks the app each time.
        IntentUtils.startActivity(requireContext(), Intent.createChooser(send, getString(R.string.setting_feedback)))
    }
}
