/*
 * Accepts files that pass isFileLegal, have a video path, and sit inside a parent directory.
 */
package com.galvivo.files

import com.galvivo.utils.file.MediaFileUtil
import java.io.File

object VideoFileFilter : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        return XFileUtils.isFileLegal(file) && MediaFileUtil.isVideoFile(file.path) && file.parent != null
    }
}
