/*
 * Maps a file name to a type icon through four extension sets, checked in order.
 */
package com.galvivo.bt.utils

import org.pridevex.libretorrent.R

object TorrentUtils {
    private val video = setOf("mp4", "mkv", "avi", "mov", "wmv", "flv", "rmvb", "ts", "webm", "m4v")
    private val audio = setOf("mp3", "flac", "wav", "aac", "ogg", "m4a", "ape", "wma")
    private val image = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
    private val archive = setOf("zip", "rar", "7z", "tar", "gz", "bz2", "xz", "iso")

    /** The icon of a torrent file by its extension. */
    fun getFileTypeIcon(name: String?): Int {
        // Uses the text after the last dot, lower-cased: "Movie.MKV" gives mkv and the video icon;
        // no dot, an unknown extension or a null name gives the other icon.
        return when (name?.substringAfterLast('.', "")?.lowercase()) {
            in video -> R.drawable.bt_file_video
            in audio -> R.drawable.bt_file_audio
            in image -> R.drawable.bt_file_image
            in archive -> R.drawable.bt_file_archive
            else -> R.drawable.bt_file_other
        }
    }
}
