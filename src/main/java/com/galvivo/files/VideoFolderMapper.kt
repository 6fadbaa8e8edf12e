/*
 * Turns each collected folder path into a FileCardData via fromPath, in the set's iteration order,
 * returning a new list.
 */
package com.galvivo.files

import com.galvivo.files.model.FileCardData
import io.reactivex.functions.Function

object VideoFolderMapper : Function<HashSet<String>, List<FileCardData>> {
    override fun apply(t: HashSet<String>): List<FileCardData> {
        return ArrayList<FileCardData>().also { list ->
            t.forEach {
                list.add(FileCardData.fromPath(it))
            }
        }
    }
}
