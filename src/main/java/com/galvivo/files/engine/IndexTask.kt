/*
 * Emits the top-level entries of /sdcard in batches: directories split into at most the engine's
 * segment count of sublists, then every non-directory entry as one final list, then completion.
 * engine is lateinit and must be assigned before subscription. An unreadable directory yields an
 * empty listing instead of null.
 */
package com.galvivo.files.engine

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

class IndexTask : ObservableOnSubscribe<List<File?>?> {
    lateinit var engine: FileEngine
    override fun subscribe(emitter: ObservableEmitter<List<File?>?>) {

        val files = File("/sdcard")
        val fileList = files.listFiles().orEmpty()
            .filter {
                if (it.isDirectory)
                    true
                else
                    false
            }.toList()
        // With 20 directories and 8 segments, average is 2, so steps 0 to 6 emit two each and step
        // 7 takes the remaining six. With 3 directories, average is raised to 1, and the loop
        // stops after three batches.
        var average = fileList.size / engine.getSegmentCount()
        if (average == 0) {
            average = 1
        }

        // 将根目录下的文件夹分成若干段依次发送
        for (step in 0 until engine.getSegmentCount()) {
            var fromIndex = step * average
            var toIndex = fromIndex + average
            // The last step always takes the remainder, and an empty listing yields one empty
            // batch before the loop breaks.
            if (toIndex > fileList.size || step == engine.getSegmentCount() - 1) {
                toIndex = fileList.size
            }
            emitter.onNext(fileList.subList(fromIndex, toIndex))
            if (toIndex == fileList.size) {
                break
            }
        }
        // 根目录下的文件单独作为最后一批发送
        val fileChildren = files.listFiles().orEmpty()
            .filter {
                if (!it.isDirectory)
                    true
                else
                    false
            }.toList()
        emitter.onNext(fileChildren)
        emitter.onComplete()
    }
}
