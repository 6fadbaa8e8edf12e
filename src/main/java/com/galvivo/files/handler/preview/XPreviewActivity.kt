/*
 * The file and list travel through static setters on XPreviewFragment, not intent extras, so they
 * must be set before the activity starts.
 */
package com.galvivo.files.handler.preview

import android.content.Context
import android.content.Intent
import com.galvivo.base.BaseActivity
import com.galvivo.files.model.FileCardData
import com.galvivo.libfiles.R
import com.galvivo.utils.utils.IntentUtils

class XPreviewActivity : BaseActivity() {

    companion object {
        fun start(context: Context, file: FileCardData, fileList: ArrayList<FileCardData>?) {
            XPreviewFragment.setCurrentFile(file)
            XPreviewFragment.setPreviewList(fileList)

            val intent = Intent(context, XPreviewActivity::class.java)
            IntentUtils.startActivity(context, intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.x_preview_activity

    override fun initViews() {
    }

}
