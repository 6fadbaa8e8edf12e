/*
 * Shows a popup of extra actions (open, rename, favourite, compress, decompress, details, open
 * folder) for the files selected in an XFileOperateMenuView. The init block inflates the layout,
 * finds the seven entries and sends their clicks to onClick. setSelectedFiles must be called
 * before showing to store the selection and dim or enable each entry by selection size and file
 * type. onClick dismisses the popup, then runs the action on the first selected file or, for
 * compress, on the whole list; successful actions post a FileChangedEvent and set the operate
 * menu's state to HIDDEN.
 */
package com.galvivo.files.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galvivo.anim.AnimUtils
import com.galvivo.files.XFileActivity
import com.galvivo.files.XFileHandler
import com.galvivo.files.XFileSelectorFloderDialog1
import com.galvivo.files.XFileSelectorFloderDialog1.OnFileSelectedListener
import com.galvivo.files.event.FileChangedEvent
import com.galvivo.files.filedb.service.XFileFavService
import com.galvivo.files.handler.compress.CompressHandler
import com.galvivo.files.utils.XFileOperateHelper
import com.galvivo.files.utils.XFileOperateHelper.OnFileOperateListener
import com.galvivo.libfiles.R
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.file.MediaFileUtil
import com.galvivo.views.widgets.CommonToast
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The popup is not a plain View, so each entry's state is kept through the nullable view fields
 * below and is set only in setSelectedFiles.
 */
class XFileOperateMenuMoreView(val context: Context, val operateMenuView: XFileOperateMenuView) : PopupWindow(context), View.OnClickListener {
    private var renameView: View? = null
    private var favView: TextView? = null
    private var zipView: View? = null
    private var unzipView: View? = null
    private var detailView: View? = null
    private var openView: View? = null
    private var openFolderView: View? = null
    /**
     * Set only by setSelectedFiles and read when an action runs. Actions that index element 0 rely
     * on their entry having been enabled only for a one-item list.
     */
    private var selectedFiles: List<File?>? = null

    /**
     * Single-file actions need exactly one entry, so a list of two files enables only zip. An
     * empty or null list disables every entry.
     */
    fun setSelectedFiles(files: List<File?>?) {
        selectedFiles = files
        setViewEnabled(renameView, files != null && files.size == 1)
        setViewEnabled(favView, files != null && files.size == 1)
        setViewEnabled(zipView, (files?.size ?: 0) > 0)
        // The single entry is dereferenced with !!, so a one-item list holding null throws here
        // rather than disabling the entry.
        setViewEnabled(unzipView, files != null && files.size == 1 && isPreviewable(files[0]!!))
        setViewEnabled(detailView, files != null && files.size == 1)
        setViewEnabled(openFolderView, files != null && files.size == 1)
        // A null entry gives null, which is not equal to false, so open stays disabled.
        // Directories also disable it.
        setViewEnabled(openView, files != null && files.size == 1 && files[0]?.isDirectory == false)
        updateFavState()
    }

    /**
     * Returns true for compressed files. Otherwise it returns true only when MediaFileUtil reports
     * type code 41. Both cases enable the unzip entry.
     */
    private fun isPreviewable(file: File): Boolean {
        return if (MediaFileUtil.isCompressedFile(file.path)) {
            true
        } else {
            val fileInfo = MediaFileUtil.getFileType(file.path)
            fileInfo.fileType == 41
        }
    }

    /**
     * Disabled entries drop to half alpha and stop taking clicks. A null view is ignored.
     */
    private fun setViewEnabled(view: View?, enabled: Boolean) {
        if (enabled) {
            view?.alpha = 1f
            view?.isEnabled = true
        } else {
            view?.alpha = .5f
            view?.isEnabled = false
        }
    }

    /**
     * Bound to the tv_open entry. It passes the first selected file to XFileHandler.openWithSystem
     * and then hides the operate menu.
     */
    private fun deleteSelected() {
        val file = selectedFiles?.get(0)!!
        XFileHandler.instance.openWithSystem(context, file)
        operateMenuView.operateViewState = XFileOperateMenuView.OperateViewState.HIDDEN
    }

    init {
        setContentView(View.inflate(context, R.layout.x_file_operate_menu_more_view, null))
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Focusable lets the popup take key and touch focus while it is shown.
        isFocusable = true
        isTouchable = true
        renameView = contentView.findViewById(R.id.tv_rename)
        favView = contentView.findViewById(R.id.tv_fav)
        zipView = contentView.findViewById(R.id.tv_zip)
        unzipView = contentView.findViewById(R.id.tv_unzip)
        detailView = contentView.findViewById(R.id.tv_detail)
        openView = contentView.findViewById(R.id.tv_open)
        openFolderView = contentView.findViewById(R.id.tv_open_folder)
        renameView?.setOnClickListener(this)
        favView?.setOnClickListener(this)
        zipView?.setOnClickListener(this)
        unzipView?.setOnClickListener(this)
        detailView?.setOnClickListener(this)
        openView?.setOnClickListener(this)
        openFolderView?.setOnClickListener(this)
    }

    /**
     * On success the file list is told to reload through EventBus and the menu hides. On failure
     * the menu stays and the error message is shown as a toast.
     */
    private fun rename() {
        val file = selectedFiles?.get(0)!!
        XFileOperateHelper.renameFile(context, file, object : OnFileOperateListener {
            override fun onSuccess() {
                EventBus.getDefault().post(FileChangedEvent())
                operateMenuView.operateViewState = XFileOperateMenuView.OperateViewState.HIDDEN
            }

            override fun onError(throwable: Throwable) {
                CommonToast.getInstance().showToast(throwable.message)
            }
        })
    }

    /**
     * The context must be a FragmentActivity, or the cast throws. Compressed files go to
     * CompressHandler. Other files that passed isPreviewable are unzipped into a folder the user
     * picks.
     */
    private fun decompress() {
        val activity = context as FragmentActivity
        val file = selectedFiles?.get(0)!!
        if (MediaFileUtil.isCompressedFile(file.path)) {
            CompressHandler.openFile(activity, file)
        } else {
            val fragmentManager = activity.supportFragmentManager
            XFileSelectorFloderDialog1.show(fragmentManager, GlobalApp.getString(R.string.decompress_selected_btn), object : OnFileSelectedListener {
                override fun onFileSelected(selectedFiles: List<File>) {
                    // For example, picked folder /sdcard/Download and file app.apk give
                    // /sdcard/Download/app. Every ".apk" in the name is removed, not only the
                    // suffix.
                    val destFile = File(selectedFiles[0].path + File.separator + file.name.replace(".apk", ""))
                    XFileOperateHelper.unzipFiles(activity, file, destFile, object : OnFileOperateListener {
                        override fun onSuccess() {
                            EventBus.getDefault().post(FileChangedEvent())
                            operateMenuView.operateViewState = XFileOperateMenuView.OperateViewState.HIDDEN
                            CommonToast.getInstance().showToast(GlobalApp.getString(R.string.x_file_unziping_success) + destFile.path)
                        }

                        override fun onError(throwable: Throwable) {}
                    })
                }
            })
        }
    }

    private fun compress() {
        // The folder picker uses the operate menu's fragment manager, not the context.
        XFileSelectorFloderDialog1.show(operateMenuView.operateFragmentManager, GlobalApp.getString(R.string.compress_selected_btn), object : OnFileSelectedListener {
            override fun onFileSelected(files: List<File>) {
                // selectedFiles is read when the folder is chosen. Null entries are dropped, and
                // the archive goes into the first chosen folder.
                XFileOperateHelper.zipFile(context, selectedFiles!!.filterNotNull(), files[0], object : OnFileOperateListener {
                    override fun onSuccess() {
                        EventBus.getDefault().post(FileChangedEvent())
                        operateMenuView.operateViewState = XFileOperateMenuView.OperateViewState.HIDDEN
                    }

                    override fun onError(throwable: Throwable) {
                        CommonToast.getInstance().showToast(throwable.message)
                    }
                })
            }
        })
    }

    /**
     * Runs only for a single selection, so for other sizes the label keeps its previous text. When
     * the file is not a favourite, the entry is unselected and shows the add text; otherwise it
     * shows the remove text.
     */
    private fun updateFavState() {
        if (selectedFiles != null && selectedFiles!!.size == 1) {
            favView?.isSelected = XFileFavService.isFav(selectedFiles!![0]?.path)
            favView?.text = context.getString(if (favView?.isSelected == false) R.string.x_file_fav_add else R.string.x_file_fav_unadd)
        }
    }

    /**
     * Measures again on every read, so the value follows the current labels.
     */
    val contentHeight: Int
        get() {
            measureView(contentView)
            return contentView.measuredHeight
        }

    override fun onClick(v: View?) {
        AnimUtils.bounce(v)
        // The popup closes before any action runs. The tv_detail branch leaves the operate menu's
        // state unchanged.
        dismiss()
        when (v?.id) {
            R.id.tv_open -> {
                deleteSelected()
            }
            R.id.tv_rename -> rename()
            R.id.tv_zip -> compress()
            R.id.tv_unzip -> decompress()
            R.id.tv_detail -> {
                val file = selectedFiles?.get(0)!!
                XFileDetailDialog.show(operateMenuView.operateFragmentManager, file)
            }
            R.id.tv_open_folder -> {
                val openFile = selectedFiles?.get(0)!!
                // A directory opens itself; a file opens its parent folder.
                if (openFile.isDirectory) {
                    XFileActivity.start(context, openFile.path)
                } else {
                    XFileActivity.start(context, openFile.parentFile.path)
                }
                operateMenuView.operateViewState = XFileOperateMenuView.OperateViewState.HIDDEN
            }
            R.id.tv_fav -> {
                val url = selectedFiles?.get(0)?.path
                // Toggles the favourite record for the first file's path, then refreshes the
                // entry's label and selected state.
                if (XFileFavService.isFav(url)) {
                    XFileFavService.removeFav(url)
                } else {
                    XFileFavService.recordFav(url)
                }
                updateFavState()
                operateMenuView.operateViewState = XFileOperateMenuView.OperateViewState.HIDDEN
            }
        }
    }

    /**
     * AT_MOST with the largest size lets the content take its natural wrap size in both
     * directions.
     */
    private fun measureView(view: View) {
        // (1 shl 30) - 1 is the largest size a MeasureSpec can carry
        view.measure(View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST))
    }
}
