/*
 * A file card for an installed app that shows its icon, name, size, relative modification time and
 * package name. bindData stores the AppInfo taken from the card data, and the uninstall button
 * reads that package name to open the system uninstall screen. Checkbox visibility and checked
 * state are shown on a SwitchImageView.
 */
package com.galvivo.card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvivo.files.card.XFileBaseCard
import com.galvivo.files.model.FileCardData
import com.galvivo.files.utils.XAppInfoParser.AppInfo
import com.galvivo.tools.R
import com.galvivo.utils.utils.RelativeDateFormat
import com.galvivo.utils.utils.StringUtils
import com.galvivo.views.widgets.SwitchImageView
import java.util.Date

open class AppFileCard(context: Context) : XFileBaseCard(context) {

    /**
     * Only bindData sets this, so until the first bind the uninstall button does nothing.
     */
    private var appInfo: AppInfo? = null

    init {
        findViewById<TextView>(R.id.tv_btn_uninstall)?.setOnClickListener {
            uninstall()
        }
    }

    private fun uninstall() {
        val pkg = appInfo?.packageName
        if (!TextUtils.isEmpty(pkg)) {
            // Builds a "package" scheme URI from the package name, which ACTION_DELETE uses to
            // identify the app to remove.
            val packageURI = Uri.fromParts("package", pkg, null)
            val intent = Intent(Intent.ACTION_DELETE, packageURI)
            // NEW_TASK allows starting the activity from a context that may not be an Activity,
            // and EXCLUDE_FROM_RECENTS keeps the uninstall screen out of the recent tasks list.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.app_file_card
    }

    override fun bindData(fileData: FileCardData) {
        // With a nullable cast, null card data leaves the fields blank, but card data of any other
        // type throws ClassCastException.
        appInfo = fileData.cardData as AppInfo?
        findViewById<ImageView>(R.id.iv_icon)?.setImageDrawable(appInfo?.icon)
        findViewById<TextView>(R.id.tv_name)?.text = appInfo?.appName
        findViewById<TextView>(R.id.tv_info)?.text = StringUtils.formatFileSize(fileData.fileSize)
        // Date treats lastModified as milliseconds since the epoch.
        findViewById<TextView>(R.id.tv_time)?.text = RelativeDateFormat.format(Date(fileData.lastModified))
        findViewById<TextView>(R.id.tv_pkg)?.text = appInfo?.packageName
        // Highlighting runs after the name is set, so it marks the search term in the new text.
        if (!TextUtils.isEmpty(fileData.searchData)) {
            StringUtils.highlightText(findViewById<TextView>(R.id.tv_name), fileData.searchData)
        }
    }

    override fun setCheckVisible(visible: Boolean) {
        findViewById<SwitchImageView>(R.id.switch_check)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setCheckedState(checked: Boolean) {
        findViewById<SwitchImageView>(R.id.switch_check)?.setSwitchStatus(checked)
    }

}
