/*
 * Opens a file by unzipping it when its type code is 702. A folder picker is shown, and the
 * archive is extracted into a subfolder of the chosen folder. On success, a FileChangedEvent is
 * posted and a toast shows the target path. Any other type returns false, so the caller can handle
 * it.
 */
package com.galvivo.files.handler.compress

import androidx.fragment.app.FragmentActivity
import com.galvivo.files.XFileSelectorFloderDialog1
import com.galvivo.files.event.FileChangedEvent
import com.galvivo.files.utils.XFileOperateHelper
import com.galvivo.libfiles.R
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.file.MediaFileUtil
import com.galvivo.views.widgets.CommonToast
import org.greenrobot.eventbus.EventBus
import java.io.File

class CompressHandler {

    companion object {
        fun openFile(fa: FragmentActivity, file: File): Boolean {
            when (MediaFileUtil.getFileType(file.path).fileType) {
                702 -> {
                    val fragmentManager = fa.supportFragmentManager
                    XFileSelectorFloderDialog1.show(fragmentManager, GlobalApp.getString(R.string.decompress_selected_btn),
                        object : XFileSelectorFloderDialog1.OnFileSelectedListener {
                            override fun onFileSelected(targetFiles: List<File>) {
                                // A file named a.zip extracted into /sdcard/Download goes to
                                // /sdcard/Download/a. Every ".zip" in the name is removed, and the
                                // first picked folder is used.
                                val target = File("${targetFiles.get(0).path}${File.separator}${file.name.replace(".zip", "")}")
                                XFileOperateHelper.unzipFiles(fa, file, target,
                                    object : XFileOperateHelper.OnFileOperateListener {
                                        override fun onSuccess() {
                                            EventBus.getDefault().post(FileChangedEvent())
                                            CommonToast.getInstance().showToast(GlobalApp.getString(R.string.x_file_unziping_success)+target.path)
                                        }

                                        override fun onError(e: Throwable) {
                                        }
                                    })
                            }
                        })

                    // Returns true as soon as the picker is shown, before any extraction happens.
                    return true
                }
            }
            return false
        }
    }

}
