/*
 * Maps a root File to a stream of every video card found recursively beneath it, using
 * VideoFileFilter.
 */
package com.galvivo.files

import com.galvivo.files.model.FileCardData
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

object VideoFolderObservable : Function<File, Observable<FileCardData>> {
    override fun apply(t: File): Observable<FileCardData> {
        return XFileUtils.listAllFiles(FileCardData.parseFile(t), VideoFileFilter)
    }
}
