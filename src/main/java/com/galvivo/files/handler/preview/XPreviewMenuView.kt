/*
 * Keeps the preview's list and current index, both set by updateFileList, and rebuilds the title
 * from them in refreshState. Delete and share act on currentFile(). After a successful delete the
 * view posts a FileChangedEvent and asks the preview fragment to drop that file; on failure it
 * shows the error message as a toast. Call setMPreviewFragment first, or the removal never reaches
 * the preview.
 */
package com.galvivo.files.handler.preview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.galvivo.files.event.FileChangedEvent
import com.galvivo.files.model.FileCardData
import com.galvivo.files.model.XFileSetting
import com.galvivo.files.utils.XFileOperateHelper
import com.galvivo.files.utils.XFileShareHelper
import com.galvivo.libfiles.R
import com.galvivo.views.widgets.CommonToast
import org.greenrobot.eventbus.EventBus

/**
 * The preview's overlay: a title with the image's name and its place in the list, and delete
 * (to the recycle bin when it is on) and share buttons for the image shown.
 */
class XPreviewMenuView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private var previewFragment: XPreviewFragment? = null
    private var backgroundView: View? = null
    private var fileList: ArrayList<FileCardData>? = null
    private var index = 0

    init {
        View.inflate(context, R.layout.x_preview_menu_view, this)
        findViewById<View>(R.id.tv_delete).setOnClickListener { deleteCurrent() }
        findViewById<View>(R.id.tv_share).setOnClickListener {
            currentFile()?.let { XFileShareHelper.shareFilesToSystem(context, listOf(it.newFile())) }
        }
    }

    fun setMPreviewFragment(fragment: XPreviewFragment) {
        previewFragment = fragment
    }

    fun setBackgroundView(view: View?) {
        backgroundView = view
    }

    fun updateFileList(list: ArrayList<FileCardData>?, index: Int) {
        fileList = list
        this.index = index
        refreshState()
    }

    /**
     * getOrNull returns null when there is no list or the index is outside it. In that case the
     * buttons do nothing and the title is empty.
     */
    fun currentFile(): FileCardData? = fileList?.getOrNull(index)

    fun refreshState() {
        val file = currentFile()
        // For index 2 in a list of 5, the title reads "3/5  " followed by the file name.
        findViewById<TextView>(R.id.tv_title).text =
            if (file == null) "" else "${index + 1}/${fileList?.size ?: 0}  ${file.fileName}"
    }

    private fun deleteCurrent() {
        // The file is captured once here, so the callbacks remove the file that was actually
        // deleted even if the index changes in the meantime.
        val file = currentFile() ?: return
        XFileOperateHelper.deleteFiles(context, listOf(file.newFile()), XFileSetting.getInstance().isRecycleBinEnabled(),
            object : XFileOperateHelper.OnFileOperateListener {
                override fun onSuccess() {
                    EventBus.getDefault().post(FileChangedEvent())
                    previewFragment?.removeFile(file)
                }

                override fun onError(throwable: Throwable) {
                    CommonToast.getInstance().showToast(throwable.message)
                }
            })
    }
}
