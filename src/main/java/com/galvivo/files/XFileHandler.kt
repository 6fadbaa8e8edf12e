/*
 * Opens a file chosen from a list. handleFile rejects missing files with a toast and records the
 * path in history the first time it is opened. It then offers the file to the custom handler, then
 * to the built-in default handler, and finally to the system through an ACTION_VIEW intent when
 * neither claims it. One shared instance is reached through the companion, so a custom handler set
 * on it applies to every caller.
 */
package com.galvivo.files

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.galvivo.files.filedb.service.XFileHistoryService
import com.galvivo.files.handler.compress.CompressHandler
import com.galvivo.files.handler.preview.XPreviewActivity
import com.galvivo.files.model.FileCardData
import com.galvivo.libfiles.R
import com.galvivo.plugin.ComponentManager
import com.galvivo.plugin.provider.IPlayerProvider
import com.galvivo.utils.BaseConfig
import com.galvivo.utils.file.MediaFileUtil
import com.galvivo.utils.utils.IntentUtils
import com.galvivo.views.widgets.CommonToast
import java.io.File
import java.net.URLConnection

/**
 * 文件管理
 */
class XFileHandler {

    /**
     * Checks the path as media, then as image, then as compressed, and the first match wins; any
     * other type returns false, so handleFile falls back to the system.
     */
    class DefaultFileHandler : IFileHandlerInterface {
        override fun handle(
            context: Context,
            file: FileCardData,
            fileList: List<FileCardData>?
        ): Boolean {
            var result = false
            when {
                MediaFileUtil.isMediaFile(file.filePath) -> {
                    // Counts as handled even when no player provider is registered, because the
                    // call is then skipped by the safe call and nothing else is tried.
                    result = true
                    //播放器
                    ComponentManager.getInstance().getProvider(IPlayerProvider::class.java)?.startActivity(context, file.filePath)
                }
                MediaFileUtil.isImageFile(file.filePath) -> {
                    result = true
                    //图片预览
                    val imagePaths = ArrayList<FileCardData>()
                    // Keeps only the images from the list for paging, e.g. [a.jpg, b.mp4, c.png]
                    // becomes [a.jpg, c.png]; a null list leaves it empty.
                    fileList?.filter {
                        MediaFileUtil.isImageFile(it.filePath)
                    }?.forEach {
                        imagePaths.add(it)
                    }
                    XPreviewActivity.start(context, file, imagePaths)
                }
                MediaFileUtil.isCompressedFile(file.filePath) ->{
                    // The context must be a FragmentActivity or the cast throws; a false result
                    // from CompressHandler sends the file on to the system opener.
                    result = CompressHandler.openFile(context as FragmentActivity, file.newFile())
                }
            }
            return result
        }
    }

    interface IFileHandlerInterface {
        fun handle(context: Context, file: FileCardData, fileList: List<FileCardData>?): Boolean
    }

    private var customHandler: IFileHandlerInterface? = null
    private var defaultHandler: DefaultFileHandler? = null

    /**
     * 设置自定义处理器
     */
    fun setCustomHandler(handler: IFileHandlerInterface?) {
        this.customHandler = handler
    }

    fun handleFile(context: Context, file: FileCardData, fileList: List<FileCardData>?) {
        if (!file.exists()) {
            CommonToast.getInstance().showToast(R.string.file_not_exists)
            return
        }
        if (!XFileHistoryService.hasHistory(file.filePath)) {
            // Recorded before any handler runs, so the path enters history even if nothing ends up
            // opening it.
            XFileHistoryService.recordHistory(file.filePath)
        }

        if (customHandler?.handle(context, file, fileList) == true) {
            return
        }

        if (defaultHandler == null) {
            defaultHandler = DefaultFileHandler()
        }

        defaultHandler?.let { handler ->
            if (handler.handle(context, file, fileList)) {
                return // 成功处理，直接返回
            }
        }
        openWithSystem(context, file.newFile())
    }

    fun openWithSystem(context: Context, file: File) {
        // API 24 and later share a content URI from FileProvider under the configured authority,
        // while older versions use a plain file URI.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, BaseConfig.fileProviderAuthority, file)
        } else {
            Uri.fromFile(file)
        }

        val intent = Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            // The new-task flag lets a non-activity context start the viewer, and the read grant
            // lets the receiving app open the content URI.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val mimeType = MediaFileUtil.getMimeType(file.path)
            val realMimeType = if (mimeType == "*/*") {
                // Used only when MediaFileUtil gives the wildcard type; this lookup can return
                // null, which leaves the intent with no type.
                URLConnection.guessContentTypeFromName(file.path)
            } else {
                mimeType
            }
            setDataAndType(uri, realMimeType)
        }
        IntentUtils.startActivity(context,intent)
    }

    companion object {

        val instance: XFileHandler by lazy {
            XFileHandler()
        }
    }


}
