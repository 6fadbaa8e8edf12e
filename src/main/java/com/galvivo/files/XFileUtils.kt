/*
 * Lists files for browsing, either by walking the filesystem or by querying the media store, and
 * wraps each listing in an RxJava Observable. Filesystem walks start from a FileCardData:
 * listFiles and listFolds read one directory level, listAllFiles recurses with a caller-supplied
 * condition, and the listFold* wrappers collect one level into a single list. Every media-store
 * method hands an empty list to an XMediaStoreHelper query, filters it, and emits the survivors.
 * isFileLegal is the shared gate: it reads XFileSetting.current.showHidden on each call and
 * rejects paths inside the recycler bin. Icon lookup maps media-type codes to mipmap resources.
 */
package com.galvivo.files

import com.galvivo.files.model.FileCardData
import com.galvivo.files.model.FileDetailData
import com.galvivo.files.model.XFileSetting
import com.galvivo.files.utils.XMediaStoreHelper
import com.galvivo.libfiles.R
import com.galvivo.utils.BaseConst
import com.galvivo.utils.file.MediaFileUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Helpers that list files as RxJava streams; list variants run on Schedulers.io() and emit one
 * collected list.
 */
object XFileUtils {

    /**
     * When f is a directory, emits a card for each legal direct child; if listFiles() returns
     * null, f itself is emitted only if legal. A non-directory f is emitted alone if legal;
     * otherwise the stream completes empty. Runs on the subscribing thread.
     */
    fun listFiles(f: FileCardData): Observable<FileCardData> {
        if(f.isDir){
            return f.newFile().listFiles()?.let { Observable.fromArray(*it)
                .filter { isFileLegal(it) }
                .map { FileCardData.parseFile(it) }
            } ?: Observable.just(f).filter { isFileLegal(it.newFile()) }
        }
        return Observable.just(f).filter { isFileLegal(it.newFile()) }
    }

    /**
     * 获取目录下文件
     */
    fun listFoldFiles(file: FileCardData): Observable<MutableList<FileCardData>> {
        // One list is always emitted, and it is empty when nothing passes. For example, a folder
        // with three children, one named ".cache", yields two cards while showHidden is off.
        // subscribeOn moves the directory read onto the io scheduler.
        return Observable.fromArray(file)
                .flatMap{ listFiles(it) }
                .subscribeOn(Schedulers.io())
                .collectInto<MutableList<FileCardData>>(arrayListOf()) { list, data ->  list?.add(data) }
                .toObservable()
    }

    /**
     * 获取目录下文件夹
     */
    fun listFoldFolds(file: FileCardData): Observable<MutableList<FileCardData>> {
        return Observable.fromArray(file)
            .flatMap{ listFolds(it) }
            .subscribeOn(Schedulers.io())
            .collectInto<MutableList<FileCardData>>(arrayListOf()) { list, data ->  list?.add(data) }
            .toObservable()
    }

    /**
     * 获取目录下文件夹
     */
    fun listFolds(f: FileCardData): Observable<FileCardData> {
        // Works like listFiles but keeps only directories. When a directory cannot be listed, it
        // is emitted itself if legal, so the result can contain f.
        if(f.isDir){
            return f.newFile().listFiles()?.let { Observable.fromArray(*it)
                .filter { isFileLegal(it) && it.isDirectory }
                .map { FileCardData.parseFile(it) }
            } ?: Observable.just(f).filter { isFileLegal(it.newFile()) && it.isDir }
        }
        return Observable.just(f).filter { isFileLegal(it.newFile()) && it.isDir }
    }

    /**
     * Emits exactly one list of the bin's direct entries, then completes. The entries skip
     * isFileLegal, which would reject every one of them because isInRecyclerBin matches their
     * paths.
     */
    fun listRecyclerBin(): Observable<List<File>> {
        return Observable.create<List<File>> {
            // listFiles() is null when the recycler-bin folder is missing; the bin is then empty.
            File(BaseConst.getRecyclerBinPath()).listFiles().orEmpty().toList().apply {
                it.onNext(this)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 获取种子列表
     */
    fun listTorrrentFromMediaStore(): Observable<MutableList<File>> {
        // The media-store listings share this shape: the helper fills the list synchronously
        // inside create, legal files are emitted one by one, and collectInto turns them into a
        // single list, which is empty if none pass.
        return Observable.create<File> {
            val list = arrayListOf<XMediaStoreHelper.MediaFile>()
            XMediaStoreHelper.queryTorrents(list)
            // Zero-length torrents are dropped here, as are archives, images and apks below; the
            // video, audio and document listings keep empty files.
            list.filter { isFileLegal(it.file) && it.file.length() > 0 }.forEach { mediaFile ->
                it.onNext(mediaFile.file)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .collectInto<MutableList<File>>(arrayListOf(), { list, data ->  list?.add(data) })
                .toObservable()
    }

    /**
     * 获取视频文件列表
     */
    fun listVideosFromMediaStore(): Observable<MutableList<File>> {
        return Observable.create<File> {
            val list = arrayListOf<XMediaStoreHelper.MediaFile>()
            XMediaStoreHelper.queryVideos(list)
            list.filter { isFileLegal(it.file) }.forEach { mediaFile ->
                it.onNext(mediaFile.file)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .collectInto<MutableList<File>>(arrayListOf(), { list, data ->  list?.add(data) })
                .toObservable()
    }

    /**
     * 获取压缩包文件列表
     */
    fun listZipFromMediaStore(): Observable<MutableList<File>> {
        return Observable.create<File> {
            val list = arrayListOf<XMediaStoreHelper.MediaFile>()
            XMediaStoreHelper.queryArchives(list)
            list.filter { isFileLegal(it.file) && it.file.length() > 0 }.forEach { mediaFile ->
                it.onNext(mediaFile.file)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .collectInto<MutableList<File>>(arrayListOf(), { list, data ->  list?.add(data) })
                .toObservable()
    }

    /**
     * 获取音乐文件列表
     */
    fun listAudiosFromMediaStore(): Observable<MutableList<File>> {
        return Observable.create<File> {
            val list = arrayListOf<XMediaStoreHelper.MediaFile>()
            XMediaStoreHelper.queryAudio(list)
            list.filter { isFileLegal(it.file) }.forEach { mediaFile ->
                it.onNext(mediaFile.file)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .collectInto<MutableList<File>>(arrayListOf(), { list, data ->  list?.add(data) })
                .toObservable()
    }

    /**
     * This is a substring test, so a path that contains the bin path anywhere, not only as a
     * prefix, counts as being in the bin.
     */
    fun isInRecyclerBin(f: File): Boolean {
        return f.path.contains(BaseConst.getRecyclerBinPath())
    }

    fun listDocFromMediaStore(): Observable<MutableList<File>> {
        return Observable.create<File> {
            val list = arrayListOf<XMediaStoreHelper.MediaFile>()
            XMediaStoreHelper.queryDocuments(list)
            list.filter { isFileLegal(it.file) }.forEach { mediaFile ->
                it.onNext(mediaFile.file)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .collectInto<MutableList<File>>(arrayListOf(), { list, data ->  list?.add(data) })
                .toObservable()
    }

    /**
     * 获取图片文件列表
     */
    fun listImagesFromMediaStore(): Observable<MutableList<File>> {
        return Observable.create<File> {
            val list = arrayListOf<XMediaStoreHelper.MediaFile>()
            XMediaStoreHelper.queryImages(list)
            list.filter { isFileLegal(it.file) && it.file.length() > 0 }.forEach { mediaFile ->
                it.onNext(mediaFile.file)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .collectInto<MutableList<File>>(arrayListOf(), { list, data ->  list?.add(data) })
                .toObservable()
    }

    /**
     * 遍历所有文件(包含子目录文件)
     * @param condition 过滤条件
     */
    fun listAllFiles(f: FileCardData, condition: (File) -> Boolean): Observable<FileCardData> {
        // Recurses into every listable directory without testing it against condition, so
        // condition only sees files and unlistable directories. Condition receives only the file,
        // so a hidden ancestor folder does not exclude it unless condition checks the path.
        // Emission is depth-first in listFiles() order and runs synchronously on the subscribing
        // thread.
        if(f.isDir){
            return f.newFile().listFiles()?.let { Observable.fromArray(*it).flatMap { listAllFiles(FileCardData.parseFile(it), condition) } }
                ?: Observable.just(f).filter { condition(f.newFile()) }
        }
        return Observable.just(f).filter { condition(f.newFile()) }
    }

    /**
     * 返回搜索到的文件列表
     */
    fun listSearchFromMediaStore(keyword: String): Observable<MutableList<File>> {
        return Observable.create<File> {
            val list = arrayListOf<XMediaStoreHelper.MediaFile>()
            XMediaStoreHelper.queryByName(keyword, list)
            // Directories that match the keyword are excluded, so only non-directory entries reach
            // the list.
            list.filter { isFileLegal(it.file) && !it.file.isDirectory }.forEach { mediaFile ->
                it.onNext(mediaFile.file)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .collectInto<MutableList<File>>(arrayListOf(), { list, data ->  list?.add(data) })
                .toObservable()
    }

    /**
     * All checks must pass: the file exists and is readable, is outside the recycler bin, and,
     * unless showHidden is on, is neither flagged hidden nor dot-prefixed. For example, ".cache"
     * passes only with showHidden on. The setting is read on each call, so results change when it
     * is toggled.
     */
    fun isFileLegal(f: File): Boolean {
        return f.exists() && f.canRead() && (XFileSetting.current.showHidden || !f.isHidden)
                && !isInRecyclerBin(f) && ( XFileSetting.current.showHidden || !f.name.startsWith(".",true))
    }

    /**
     * Builds the details on the io scheduler and emits exactly one item; an exception from
     * fromFile reaches onError through create.
     */
    fun getFileInfoMap(file: File): Observable<FileDetailData> {
        return Observable.create<FileDetailData> {
            it.onNext(FileDetailData.fromFile(file))
            it.onComplete()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 获取apk文件列表
     */
    fun listApkFromMediaStore(): Observable<MutableList<File>> {
        return Observable.create<File> {
            val list = arrayListOf<XMediaStoreHelper.MediaFile>()
            XMediaStoreHelper.queryApks(list)
            list.filter { isFileLegal(it.file) && it.file.length() > 0 }.forEach { mediaFile ->
                it.onNext(mediaFile.file)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .collectInto<MutableList<File>>(arrayListOf(), { list, data ->  list?.add(data) })
                .toObservable()
    }

    /**
     * Fetches one page through queryImagePage, passing page and pageSize unchanged, and drops
     * directories.
     */
    fun listFilesFromMediaStore(page: Int, pageSize: Int): Observable<MutableList<File>> {
        return Observable.create<File> {
            val list = arrayListOf<XMediaStoreHelper.MediaFile>()
            XMediaStoreHelper.queryImagePage(page, pageSize, list)
            list.filter { isFileLegal(it.file) && !it.file.isDirectory }.forEach { mediaFile ->
                it.onNext(mediaFile.file)
            }
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .collectInto<MutableList<File>>(arrayListOf(), { list, data ->  list?.add(data) })
                .toObservable()
    }

    /**
     * Resolves the numeric id to a type, then defers to the type-based overload.
     */
    fun getFileIcon(typeId: Int): Int {
        val type = MediaFileUtil.getFileType(typeId)
        return getFileIcon(type)
    }

    /**
     * Does the same, but resolves the type from the path instead.
     */
    fun getFileIcon(filePath: String): Int {
        val type = MediaFileUtil.getFileType(filePath)
        return getFileIcon(type)
    }

    /**
     * 按文件类型编号返回对应图标
     */
    fun getFileIcon(fileType: MediaFileUtil.MediaFileType): Int {

        // Listed codes map directly to an icon, and some share one: for example, 303 and 304 both
        // give the 3gpp icon, and 610 and 616 both give the txt icon.
        return when(fileType.fileType){
            -1 -> R.mipmap.file_icon_default
            0 -> R.mipmap.file_icon_folder
            41 -> R.mipmap.file_icon_apk
            201-> R.mipmap.file_icon_mid
            43-> R.mipmap.file_icon_backup
            44-> R.mipmap.file_icon_bt
            303-> R.mipmap.file_icon_3gpp
            304-> R.mipmap.file_icon_3gpp
            701-> R.mipmap.file_icon_rar
            702-> R.mipmap.file_icon_zip
            101-> R.mipmap.file_icon_mp3
            102-> R.mipmap.file_icon_m4a
            103-> R.mipmap.file_icon_wav
            104-> R.mipmap.file_icon_amr
            107-> R.mipmap.file_icon_aac
            108-> R.mipmap.file_icon_ogg
            109-> R.mipmap.file_icon_ape
            110-> R.mipmap.file_icon_flac
            111-> R.mipmap.file_icon_wma
            601-> R.mipmap.file_icon_html
            602-> R.mipmap.file_icon_et
            603-> R.mipmap.file_icon_ett
            604-> R.mipmap.file_icon_doc
            605-> R.mipmap.file_icon_pdf
            606-> R.mipmap.file_icon_dps
            607-> R.mipmap.file_icon_dpt
            608-> R.mipmap.file_icon_pps
            609-> R.mipmap.file_icon_ppt
            610-> R.mipmap.file_icon_txt
            611-> R.mipmap.file_icon_vcf
            612-> R.mipmap.file_icon_wps
            613-> R.mipmap.file_icon_wpt
            614-> R.mipmap.file_icon_xls
            615-> R.mipmap.file_icon_xml
            616-> R.mipmap.file_icon_txt
            else -> {
                // Unlisted codes are tested as text, then video, then image, with the first match
                // winning; a code that matches none gets the default icon.
                when {
                    MediaFileUtil.isText(fileType.fileType) -> R.mipmap.file_icon_txt
                    MediaFileUtil.isVideoFileType(fileType.fileType) -> R.mipmap.file_icon_video
                    MediaFileUtil.isImageFileType(fileType.fileType) -> R.mipmap.file_icon_picture
                    else -> R.mipmap.file_icon_default
                }
            }
        }
    }

}
