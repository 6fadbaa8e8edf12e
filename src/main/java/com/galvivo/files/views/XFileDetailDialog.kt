/*
 * Shows a dialog with details of one file: name, path, type, size, free space, modification time
 * and the read, write and hidden flags. show stores the file in the fragment arguments, and
 * onViewCreated reads it back and calls loadDetail. loadDetail gets a FileDetailData from
 * XFileUtils, delivers it on the main thread and fills the views. The copy and open buttons act on
 * that loaded detailData, so they do nothing until the load has delivered.
 */
package com.galvivo.files.views

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.galvivo.files.XFileHandler
import com.galvivo.files.XFileUtils
import com.galvivo.files.model.FileCardData
import com.galvivo.files.model.FileDetailData
import com.galvivo.files.utils.XImageLoader
import com.galvivo.libfiles.R
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.utils.StringUtils
import com.galvivo.utils.file.MediaFileUtil
import com.galvivo.utils.system.ClipboardUtil
import com.galvivo.utils.utils.RelativeDateFormat
import com.galvivo.views.widgets.CommonToast
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.x_file_detail_dialog.*
import java.io.File
import java.util.Date

class XFileDetailDialog : XFileStyleDialog() {

    private var file: File? = null
    private var detailData: FileDetailData? = null

    /**
     * Keeps the file both in the field and in the arguments bundle, and onViewCreated reads only
     * the bundle.
     */
    private fun setFile(file: File) {
        this.file = file
        arguments = Bundle().apply { putSerializable("file", file) }
    }

    companion object {
        fun show(manager: FragmentManager, file: File) {
            val dialog = XFileDetailDialog()
            dialog.setFile(file)
            dialog.show(manager.beginTransaction(), "file detail")
        }
    }

    fun getResString(resId: Int): String {
        return GlobalApp.getString(resId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // show() keeps the file in the arguments, so a dialog the framework recreates reads it back.
        file = arguments?.getSerializable("file") as File?
        loadDetail(file!!)

        tv_btn_copy?.setOnClickListener {
            detailData?.let {
                // Puts the full path on the clipboard, labelled with the app name, then confirms
                // with a toast.
                ClipboardUtil.getInstance(context).copyText(getString(R.string.app_name), it.filePath)
                CommonToast.getInstance().showToast(R.string.toast_copy_path_msg)
            }
        }
        btn_cancel?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        btn_open?.setOnClickListener {
            // The dialog is dismissed before the file is wrapped as a FileCardData and handed to
            // XFileHandler.
            dismissAllowingStateLoss()
            detailData?.let {
                XFileHandler.instance.handleFile(context!!, FileCardData.fromFile(it.newFile()), null)
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.x_file_detail_dialog
    }

    @SuppressLint("CheckResult")
    fun loadDetail(file: File) {
        // Results are delivered on the main thread because the subscriber writes to views.
        XFileUtils.getFileInfoMap(file)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    detailData = it

                    XImageLoader.showThumbnail(iv_icon, it.filePath)
                    tv_file_name?.text = it.fileName
                    tv_path?.text = it.filePath
                    // The checks run in this order and the first match wins, so a type that none
                    // of the five checks accept shows as other.
                    tv_type?.text = when {
                        MediaFileUtil.isVideoFileType(it.fileType) -> getResString(R.string.file_type_video)
                        MediaFileUtil.isAudioFileType(it.fileType) -> getResString(R.string.file_type_audio)
                        MediaFileUtil.isImageFileType(it.fileType) -> getResString(R.string.file_type_image)
                        MediaFileUtil.isZipFileType(it.fileType) -> getResString(R.string.file_type_zip)
                        MediaFileUtil.isDocFileType(it.fileType) -> getResString(R.string.file_type_doc)
                        else -> getResString(R.string.file_type_other)
                    }
                    tv_size?.text = StringUtils.formatFileSize(it.newFile().length())
                    // Free space is the usable space of the partition holding the file, not the
                    // size of the file.
                    tv_use?.text = StringUtils.formatFileSize(it.newFile().usableSpace)
                    // lastModified is taken as milliseconds for Date and must be non-null here.
                    tv_time?.text = RelativeDateFormat.format(Date(it?.lastModified!!))
                    // The read, write and hidden rows each show yes or no from checks on the
                    // current file, not from values held in detailData.
                    tv_read?.text = getString(if (it.newFile().canRead()) R.string.x_file_yes else R.string.x_file_no)//可读
                    tv_write?.text = getString(if (it.newFile().canWrite()) R.string.x_file_yes else R.string.x_file_no)// 可写
                    tv_hidden?.text = getString(if (it.newFile().isHidden) R.string.x_file_yes else R.string.x_file_no)//隐藏
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
