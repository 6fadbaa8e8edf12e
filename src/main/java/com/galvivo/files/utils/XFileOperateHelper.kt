/*
 * Runs file-manager actions from a UI context: creating a folder, renaming, zipping, unzipping,
 * deleting, moving to and restoring from a recycle bin, moving and copying. Actions that need a
 * name open an XFileInputDialog whose callback checks the typed text. It then either reports an
 * error to the caller's OnFileOperateListener or does the work. Bulk actions show an
 * XFileOperateDialog and pass runOperation a block that walks the files, emits a (file, running
 * count) pair for each changed file and then completes. Each OnFileChangedListener handed to
 * FileUtils or ZipUtils answers isCancelled from that dialog, and the last two runOperation
 * lambdas forward success or error to the caller.
 */
package com.galvivo.files.utils

import android.content.Context
import com.galvivo.files.filedb.service.XFileRecycleService
import com.galvivo.files.views.XFileInputDialog
import com.galvivo.files.views.XFileOperateDialog
import com.galvivo.libfiles.R
import com.galvivo.utils.BaseConst
import com.galvivo.utils.file.FileUtils
import com.galvivo.utils.file.OnFileChangedListener
import com.galvivo.utils.file.ZipUtils
import java.io.File

/**
 * Holds no state of its own; every call builds its own dialog, so concurrent operations share no
 * progress or cancel flag.
 */
object XFileOperateHelper {

    /**
     * Creates the typed name with mkdir, so the result is a directory placed directly inside f.
     * The dialog stays open after an empty name, an existing entry or a failed mkdir, and is
     * dismissed only after onSuccess.
     */
    fun newFile(context: Context, f: File,callback: OnFileOperateListener) {
        val title = context.getString(R.string.x_file_new_file)
        XFileInputDialog(context, title) { content, dialog ->
            if (content.isEmpty()) {
                callback.onError(Exception(context.getString(R.string.x_file_new_file_input_empty)))
            } else {
                // For example, f.path "/sdcard/Docs" and input "a" give "/sdcard/Docs/a"; mkdir
                // creates only that last level, so any folders named earlier in the input must
                // already exist.
                val path = f.path + File.separator + content
                val newFile = File(path)
                if (newFile.exists()) {
                    callback.onError(Exception(context.getString(R.string.x_file_new_fold_exist)))
                } else {
                    if (newFile.mkdir()) {
                        callback.onSuccess()
                        dialog.dismiss()
                    } else {
                        callback.onError(Exception(context.getString(R.string.x_file_new_fold_fail)))
                    }
                }
            }
        }.show()
    }

    /**
     * Builds the new path from f.parent, so the entry keeps its folder and only its name changes;
     * the input is prefilled with the current name.
     */
    fun renameFile(context: Context, f: File,callback: OnFileOperateListener){
        val title = context.getString(R.string.x_file_new_file)
        XFileInputDialog(context, title) { content, dialog ->
            if (content.isEmpty()) {
                callback.onError(Exception(context.getString(R.string.x_file_new_file_input_empty)))
            } else if(content.isEmpty()){
                callback.onError(Exception(context.getString(R.string.x_file_new_file_input_empty)))
            }
            else {
                // For example, f "/sdcard/Docs/a.txt" and input "b.txt" give "/sdcard/Docs/b.txt".
                val path = f.parent + File.separator + content
                val newFile = File(path)
                if (newFile.exists()) {
                    callback.onError(Exception(context.getString(R.string.x_file_new_file_exist)))
                } else {
                    // Unlike newFile, the dialog closes before renameTo runs, so a failed rename
                    // is reported after the input is gone.
                    dialog.dismiss()
                    if (f.renameTo(newFile)) callback.onSuccess()
                    else callback.onError(Exception(context.getString(R.string.x_file_new_fold_fail)))
                }
            }
        }.apply{
            setDefaultName(f.name)
        }.show()
    }

    /**
     * fs must hold at least one file, because its first element supplies the default name; fd is
     * the folder that receives the archive.
     */
    fun zipFile(context: Context, fs: List<File>, fd: File,callback: OnFileOperateListener){
        val title = context.getString(R.string.x_file_zip_file)
        XFileInputDialog(context, title) { content, dialog ->
            if (content.isEmpty()) {
                callback.onError(Exception(context.getString(R.string.x_file_new_file_input_empty)))
            } else if(content.isEmpty()){
                callback.onError(Exception(context.getString(R.string.x_file_new_file_input_empty)))
            }
            else {
                // ".zip" is appended to whatever is typed: input "pics" with fd "/sdcard" gives
                // "/sdcard/pics.zip".
                val path = fd.path+File.separator+ content + ".zip"
                if (File(path).exists()) {
                    callback.onError(Exception(context.getString(R.string.x_file_new_file_exist)))
                } else {
                    // The existence check runs before the dialog closes; the actual compression
                    // then runs under a separate progress dialog in zipFiles.
                    dialog.dismiss()
                    zipFiles(context,fs,File(path),callback)
                }
            }
        }.apply{
            setDefaultName(fs[0].name)
        }.show()
    }

    /**
     * fs is the archive and targetFile the destination folder; ZipUtils calls onFileChanged for
     * each extracted file, and index numbers them 1, 2, 3 and so on.
     */
    fun unzipFiles(context: Context, fs: File, targetFile: File, callback: OnFileOperateListener){
        val dialog = XFileOperateDialog(context)
        dialog.show()
        dialog.runOperation({ emitter ->
            var index = 0
            ZipUtils.unzipFile(File(fs.path), targetFile.path, object :
                OnFileChangedListener {
                override fun isCancelled(): Boolean {
                    return dialog.isCancelled()
                }

                override fun onFileChanged(f: File?) {
                    emitter.onNext(Pair(f!!,++index))
                }
            })
            // Reached only after unzipFile returns, so the success callback follows the end of
            // extraction.
            emitter.onComplete()
        },{
            callback.onSuccess()
        },{
            callback.onError(it)
        })
    }

    /**
     * Does no existence check on targetFile; zipFile does that check before calling here.
     */
    fun zipFiles(context: Context, fs: List<File>, targetFile: File, callback: OnFileOperateListener){
        val dialog = XFileOperateDialog(context)
        dialog.show()
        dialog.runOperation({ emitter ->
            var index = 0
            ZipUtils.zipFiles(fs, File(targetFile.path), object :
                OnFileChangedListener {
                override fun isCancelled(): Boolean {
                    return dialog.isCancelled()
                }

                override fun onFileChanged(f: File?) {
                    emitter.onNext(Pair(f!!,++index))
                }
            })
            emitter.onComplete()
        },{
            callback.onSuccess()
        },{
            callback.onError(it)
        })
    }

    /**
     * With toTrash the files go to the recycle bin path from BaseConst; otherwise each file is
     * deleted outright, with one progress pair per listed file rather than per nested entry.
     */
    fun deleteFiles(context: Context, fs: List<File>,toTrash: Boolean, callback: OnFileOperateListener){
        if(toTrash){
            moveFilesToTrash(context,fs,File(getRecycleBinPath()),callback)
        }else{
            val dialog = XFileOperateDialog(context)
            dialog.show()
            dialog.runOperation({ emitter ->
                var index = 0
                for(f in fs){
                    FileUtils.deleteFile(f,true)
                    emitter.onNext(Pair(f,++index))
                }
                emitter.onComplete()
            },{
                callback.onSuccess()
            },{
                callback.onError(it)
            })
        }
    }

    /**
     * Expects each f to sit in the bin/key/ layout that moveFilesToTrash builds, so the key can be
     * read back from its parent folder.
     */
    fun recoverFilesToTrash(context: Context,fs: List<File>,callback: OnFileOperateListener){
        val dialog = XFileOperateDialog(context)
        dialog.show()
        dialog.runOperation({ emitter ->
            for(f in fs){
                // the parent folder's name is the key of the recycle record
                val recyclerKey = f.parentFile.name
                // The record found here supplies originPath, the place the file is moved back to.
                val bin = XFileRecycleService.findRecycleBin(recyclerKey)
                var index = 0
                FileUtils.moveFile(f.path,bin.originPath, object :
                    OnFileChangedListener {
                    override fun isCancelled(): Boolean {
                        return dialog.isCancelled()
                    }

                    override fun onFileChanged(f: File?) {
                        emitter.onNext(Pair(f!!,++index))
                    }
                })
                // The record is removed only after moveFile returns, so it still exists while the
                // file is being moved.
                bin.delete()
            }
            emitter.onComplete()
        },{
            callback.onSuccess()
        },{
            callback.onError(it)
        })
    }

    fun getRecycleBinPath():String{
        return BaseConst.getRecyclerBinPath()
    }

    /**
     * index is declared outside the loop, so progress counts run on across all files instead of
     * restarting for each one.
     */
    fun moveFiles(context: Context, fs: List<File>, targetFile: File, callback: OnFileOperateListener){
        val dialog = XFileOperateDialog(context)
        dialog.show()
        dialog.runOperation({ emitter ->
            var index = 0
            for(f in fs){
                FileUtils.moveFile(f.path,targetFile.path,object :
                    OnFileChangedListener {
                    override fun onFileChanged(f: File?) {
                        emitter.onNext(Pair(f!!,++index))
                    }

                    override fun isCancelled(): Boolean {
                        return dialog.isCancelled()
                    }
                })
            }
            emitter.onComplete()
        },{
            callback.onSuccess()
        },{
            callback.onError(it)
        })
    }


    /**
     * For each file a recycle record is created first, because its recyclerKey names the
     * destination folder. For example, "to" of "/bin" and key K give "/bin/K/".
     */
    private fun moveFilesToTrash(context: Context, fs: List<File>, to: File,callback: OnFileOperateListener){
        val dialog = XFileOperateDialog(context)
        dialog.show()
        dialog.runOperation({ emitter ->
            var index = 0
            for(f in fs){
                // each file goes into a folder named after its recycle record key
                val recycleBin = XFileRecycleService.moveToRecycleBin(f.path)
                val destPath = to.path+File.separator+recycleBin.recyclerKey+File.separator
                // The key folder is created before the move so that moveFile has an existing
                // destination directory.
                FileUtils.createDir(destPath)
                FileUtils.moveFile(f.path,destPath,object :
                    OnFileChangedListener {
                    override fun onFileChanged(f: File?) {
                        emitter.onNext(Pair(f!!,++index))
                    }

                    override fun isCancelled(): Boolean {
                        return dialog.isCancelled()
                    }
                })
            }
            emitter.onComplete()
        },{
            callback.onSuccess()
        },{
            callback.onError(it)
        })
    }

    /**
     * Copies each file into targetFile with a cumulative progress count, the same way moveFiles
     * does, and the sources stay in place.
     */
    fun copyFiles(context: Context, fs: List<File>, targetFile: File, callback: OnFileOperateListener){
        val dialog = XFileOperateDialog(context)
        dialog.show()
        dialog.runOperation({ emitter ->
            var index = 0
            fs.forEach {
                FileUtils.copyFile(it.path,targetFile.path,object :
                    OnFileChangedListener {
                    override fun onFileChanged(f: File?) {
                        emitter.onNext(Pair(f!!,++index))
                    }

                    override fun isCancelled(): Boolean {
                        return dialog.isCancelled()
                    }
                })
            }
            emitter.onComplete()
        },{
            callback.onSuccess()
        },{
            callback.onError(it)
        })
    }

    /**
     * onError receives either an Exception built from a string resource during name checks or the
     * throwable passed to runOperation's error lambda.
     */
    interface OnFileOperateListener{
        fun onSuccess()
        fun onError(throwable: Throwable)
    }
}
