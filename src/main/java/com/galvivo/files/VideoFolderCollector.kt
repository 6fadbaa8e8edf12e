/*
 * Adds each card's parent directory path to the set, so duplicate folders collapse into one entry.
 */
package com.galvivo.files

import com.galvivo.files.model.FileCardData
import io.reactivex.functions.BiConsumer

object VideoFolderCollector : BiConsumer<HashSet<String>, FileCardData> {
    override fun accept(t1: HashSet<String>?, t2: FileCardData?) {
        t1?.add(t2!!.newFile().parent)
    }
}
