/*
 * Shares files through the system chooser by first copying them into the temp directory on a
 * background thread, keeping only the non-empty copies that pass XFileUtils.isFileLegal. The
 * result is then handled on the UI thread, where the copies become URIs for a send intent. The
 * isSharing flag blocks a second share while one is running. It is set before the copy and cleared
 * when a result arrives or the loading dialog is dismissed. tryCopyFilesToTempDir reports code 1
 * with the valid files, or code 0 with an empty list.
 */
package com.galvivo.files.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.galvivo.files.XFileUtils
import com.galvivo.libfiles.R
import com.galvivo.utils.BaseConfig
import com.galvivo.utils.BaseConst
import com.galvivo.utils.CommomListener
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.file.FileUtils
import com.galvivo.utils.file.MediaFileUtil
import com.galvivo.utils.thread.UIHandlerUtils
import com.galvivo.utils.utils.IntentUtils
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.DialogLoading
import java.io.File

object XFileShareHelper {

    /**
     * Not synchronized; cleared through setSharing(false) by the result handler or the dialog's
     * dismiss listener.
     */
    private var isSharing = false

    fun setSharing(sharing: Boolean) {
        isSharing = sharing
    }

    fun shareFilesToSystem(
        context: Context,
        fileList: List<File>
    ) {
        // A call made while a share is running returns with no message or dialog.
        if (isSharing) {
            return
        }
        isSharing = true

        val loading = DialogLoading(context)
        loading.show()
        // Clearing the flag on every dismissal means a closed dialog never leaves later shares
        // blocked.
        loading.setOnDismissListener { setSharing(false) }

        tryCopyFilesToTempDir(fileList, object : CommomListener.Callback {
            override fun onResult(code: Int, data: Any?) {
                // The callback arrives on the copy thread, so dialog, toast and intent work is
                // posted to the UI thread.
                UIHandlerUtils.getInstance().runOnUiThread {
                    when (code) {
                        1 -> {
                            setSharing(false)
                            loading.dismiss()
                            val uriList = arrayListOf<Uri>()
                            (data as List<File>?)?.forEach {
                                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    FileProvider.getUriForFile(
                                        context,
                                        BaseConfig.fileProviderAuthority,
                                        it
                                    )
                                } else Uri.fromFile(it)
                                uriList.add(uri)
                            }

                            // Code 1 always carries at least one file, so uriList[0] exists; two
                            // or more URIs use ACTION_SEND_MULTIPLE with a wildcard type.
                            val intent = if (uriList.size > 1)
                                Intent(Intent.ACTION_SEND_MULTIPLE)
                            else Intent(Intent.ACTION_SEND)
                            if (uriList.size > 1) {
                                intent.type = "*/*"
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
                            } else {
                                intent.type = MediaFileUtil.getMimeType(uriList[0].path)
                                intent.putExtra(Intent.EXTRA_STREAM, uriList[0])
                            }
                            // Without this read grant, the receiving app could not open the
                            // content URIs.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                            IntentUtils.startActivity(
                                context,
                                Intent.createChooser(
                                    intent,
                                    GlobalApp.getString(R.string.x_file_share_title)
                                )
                            )
                        }
                        // Reached when every copied file was empty or failed the legality check.
                        0 -> {
                            setSharing(false)
                            loading.dismiss()
                            CommonToast.getInstance().showToast(R.string.x_file_empty_file_error)
                        }
                    }
                }
            }
        })
    }

    fun tryCopyFilesToTempDir(
        fileList: List<File>,
        listener: CommomListener.Callback
    ) {
        Thread {
            // 清空临时文件夹
            FileUtils.deleteFile(File(BaseConst.getTempDir()), false)
            for (file in fileList) {
                FileUtils.copyFile(file.path, BaseConst.getTempDir(), null)
            }

            // The directory was emptied first, so the listing holds only this call's copies.
            val copyFiles: ArrayList<File> = arrayListOf()
            FileUtils.listFiles(copyFiles, BaseConst.getTempDir())

            // For example, copying three files where one is zero bytes yields code 1 with two
            // files.
            val validFiles = copyFiles.filter {
                it.length() > 0 && XFileUtils.isFileLegal(it)
            }

            // The listener runs on this worker thread, not on the caller's thread.
            if (validFiles.size > 0) {
                listener.onResult(1, validFiles)
            } else {
                listener.onResult(0, validFiles)
            }
        }.start()
    }

}
