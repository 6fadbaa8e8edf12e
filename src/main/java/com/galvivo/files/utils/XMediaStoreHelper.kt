/*
 * Queries the device's external MediaStore files table for files whose path ends in chosen
 * extensions, or whose display name contains a key, and appends each matching row to a
 * caller-supplied list as a MediaFile. Each public query first checks storage permission and
 * returns without touching the list if it is missing. It then builds a SQL selection, usually
 * through buildExtensionSelection, and sorts newest-modified first. The resulting cursor goes to
 * fillFiles, which adds the rows and closes the cursor. The list is only appended to and never
 * cleared, so callers that reuse a list must empty it themselves.
 */
package com.galvivo.files.utils

import android.content.ContentResolver
import android.database.Cursor
import android.provider.MediaStore
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.file.MediaFileUtil
import java.io.File
import java.util.Locale

object XMediaStoreHelper {

    /**
     * Fetched once, when the object is first initialized, from the application context, so every
     * query shares this one resolver.
     */
    private val resolver: ContentResolver = GlobalApp.getApplication().contentResolver

    /**
     * Holds one result row. Only the path is kept, and file stays File("") until fillFiles assigns
     * the row's path.
     */
    class MediaFile {
        var file: File = File("")

        fun setOrientation(orientation: Int) {
        }
    }

    /**
     * Returns one page of the combined image, audio, video and other extension set, newest first.
     * For example, page 2 with pageSize 20 gives the sort clause suffix "limit 40,20", which skips
     * 40 rows and returns the next 20. Pages count from 0.
     */
    fun queryImagePage(page: Int, pageSize: Int, files: MutableList<MediaFile>) {
        if (!StoragePermissionsCheck.instance.hasStoragePermissions()) {
            return
        }

        val selectionBuilder = StringBuilder()
        // Each list holds the extension strings MediaFileUtil returns for the given type bounds.
        // The four lists are spread into selectArray, so one OR-group covers them all.
        val images = MediaFileUtil.getMediaFileTypes(400, 405).map { it.extension }.toTypedArray()
        val audios = MediaFileUtil.getMediaFileTypes(100, 111).map { it.extension }.toTypedArray()
        val videos = MediaFileUtil.getMediaFileTypes(300, 306).map { it.extension }.toTypedArray()
        // apk, torrent, txt, doc and html
        val others = arrayOf(
            MediaFileUtil.getFileType(41).extension,
            MediaFileUtil.getFileType(44).extension,
            MediaFileUtil.getFileType(610).extension,
            MediaFileUtil.getFileType(604).extension,
            MediaFileUtil.getFileType(601).extension
        )
        val selectArray =
            arrayOf(
                *images,
                *audios,
                *videos,
                *others
            )

        // The size test drops zero-byte entries and is ANDed with the extension group. The
        // extension group is parenthesized, so its ORs stay inside the AND.
        selectionBuilder.append(
            "(" + MediaStore.MediaColumns.SIZE + " > 0)" +
                    " and " + buildExtensionSelection(selectArray) + " "
        )

        // The LIMIT clause rides on the sort-order argument. If the resolver returns a null
        // cursor, fillFiles adds nothing.
        resolver
            .query(
                MediaStore.Files.getContentUri("external"),
                null,
                selectionBuilder.toString(),
                null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC " + "limit " + page * pageSize + "," + pageSize
            ).run { fillFiles(this, files) }
    }

    /**
     * The audio, document, image, video and archive queries differ only in the extension bounds
     * passed to MediaFileUtil. They return all matches, with no paging.
     */
    fun queryAudio(files: MutableList<MediaFile>) {
        if (!StoragePermissionsCheck.instance.hasStoragePermissions()) {
            return
        }

        val audios =
            MediaFileUtil.getMediaFileTypes(100, 111).map { it.extension }.toTypedArray()

        resolver
            .query(
                MediaStore.Files.getContentUri("external"),
                null,
                buildExtensionSelection(audios),
                null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC "
            ).run { fillFiles(this, files) }
    }

    fun queryDocuments(files: MutableList<MediaFile>) {
        if (!StoragePermissionsCheck.instance.hasStoragePermissions()) {
            return
        }

        val words =
            MediaFileUtil.getMediaFileTypes(600, 616)
                .map { it.extension }.toTypedArray()

        resolver
            .query(
                MediaStore.Files.getContentUri("external"),
                null,
                buildExtensionSelection(words),
                null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC "
            ).run { fillFiles(this, files) }
    }

    fun queryImages(files: MutableList<MediaFile>) {
        if (!StoragePermissionsCheck.instance.hasStoragePermissions()) {
            return
        }

        val images = MediaFileUtil.getMediaFileTypes(
            400,
            405
        ).map { it.extension }.toTypedArray()

        resolver
            .query(
                MediaStore.Files.getContentUri("external"),
                null,
                buildExtensionSelection(images),
                null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC "
            ).run { fillFiles(this, files) }
    }

    fun queryTorrents(files: MutableList<MediaFile>) {
        if (!StoragePermissionsCheck.instance.hasStoragePermissions()) {
            return
        }

        // A literal extension, not one looked up through MediaFileUtil.
        val torrents = arrayOf("torrent")

        resolver
            .query(MediaStore.Files.getContentUri("external"), null, buildExtensionSelection(torrents), null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC ")
            .run { fillFiles(this, files) }
    }

    fun queryVideos(files: MutableList<MediaFile>) {
        if (!StoragePermissionsCheck.instance.hasStoragePermissions()) {
            return
        }

        val videos = MediaFileUtil.getMediaFileTypes(
            300,
            306
        ).map { it.extension }.toTypedArray()

        resolver
            .query(MediaStore.Files.getContentUri("external"), null, buildExtensionSelection(videos), null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC ")
            .run { fillFiles(this, files) }
    }

    fun queryArchives(files: MutableList<MediaFile>) {
        if (!StoragePermissionsCheck.instance.hasStoragePermissions()) {
            return
        }

        val archives = MediaFileUtil.getMediaFileTypes(
            700,
            703
        ).map { it.extension }.toTypedArray()


        resolver
            .query(MediaStore.Files.getContentUri("external"), null, buildExtensionSelection(archives), null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC ")
            .run { fillFiles(this, files) }
    }

    /**
     * The key is bound as a selection argument and wrapped in %, so it matches anywhere in the
     * display name. An empty key becomes "%%" and matches every row with a non-null name.
     */
    fun queryByName(key: String, files: MutableList<MediaFile>) {
        if (!StoragePermissionsCheck.instance.hasStoragePermissions()) {
            return
        }

        resolver
            .query(
                MediaStore.Files.getContentUri("external"),
                null,
                "(${MediaStore.MediaColumns.DISPLAY_NAME} LIKE ?)",
                arrayOf("%$key%"),
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC "
            ).run { fillFiles(this, files) }
    }

    fun queryApks(files: MutableList<MediaFile>) {
        if (!StoragePermissionsCheck.instance.hasStoragePermissions()) {
            return
        }

        val apks = arrayOf(MediaFileUtil.getFileType(41).extension)

        resolver
            .query(MediaStore.Files.getContentUri("external"), null, buildExtensionSelection(apks), null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC ")
            .run { fillFiles(this, files) }
    }

    /**
     * Builds an OR-chain of suffix matches on the file path column, lowercasing each extension
     * with the default locale. For example, ["jpg", "PNG"] yields "( _data LIKE '%.jpg' or  _data
     * LIKE '%.png'  )". An empty array yields "()".
     */
    fun buildExtensionSelection(mediaArray: Array<String>): String {
        var selection = "("
        for (i in mediaArray.indices) {
            // The last element gets no trailing "or", so the group closes cleanly.
            if (i == mediaArray.size - 1) {
                selection += (" " + MediaStore.MediaColumns.DATA + " LIKE '%." + mediaArray[i].lowercase(Locale.getDefault()) + "'  ")
            } else {
                selection += (" " + MediaStore.MediaColumns.DATA + " LIKE '%." + mediaArray[i].lowercase(Locale.getDefault()) + "' or ")
            }
        }
        selection += ")"
        return selection
    }

    /**
     * Takes ownership of the cursor and closes it after reading every row. A null cursor returns
     * at once, adding nothing.
     */
    private fun fillFiles(cursor: Cursor?, list: MutableList<MediaFile>) {
        if (cursor == null) {
            return
        }

        while (cursor.moveToNext()) {
            val info = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
            // getColumnIndexOrThrow throws if the result has no orientation column, which stops
            // filling partway through.
            val orientation: Int = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION))
            val mediaFile = MediaFile()
            mediaFile.file = File(info)
            mediaFile.setOrientation(orientation)
            list.add(mediaFile)
        }
        // Rows read before this point stay in the list.
        cursor.close()
    }
}
