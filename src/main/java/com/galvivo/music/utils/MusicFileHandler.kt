/*
 * Handles file clicks by claiming audio files and starting ActivityMusicPlayer with a playlist
 * built from the audio entries of the surrounding list.
 */
package com.galvivo.music.utils

import android.content.Context
import com.galvivo.files.XFileHandler
import com.galvivo.files.model.FileCardData
import com.galvivo.music.ActivityMusicPlayer
import com.galvivo.utils.file.MediaFileUtil
import java.io.File
import java.util.LinkedList

/**
 * Opens audio files from the file lists in the music player, with the list's audio files as the
 * playlist. Other files are left to the default handler.
 */
class MusicFileHandler : XFileHandler.IFileHandlerInterface {
    override fun handle(context: Context, file: FileCardData, fileList: List<FileCardData>?): Boolean {
        // False means this handler did not take the file.
        if (!MediaFileUtil.isAudioFileType(MediaFileUtil.getFileType(file.filePath).fileType)) {
            return false
        }
        val playlist = LinkedList<File>()
        fileList?.filter { MediaFileUtil.isAudioFileType(MediaFileUtil.getFileType(it.filePath).fileType) }
            ?.forEach { playlist.add(it.newFile()) }
        // The clicked file is matched by path. If the list lacked it or was null, it is added
        // last, so a null list gives a one-track playlist.
        if (playlist.none { it.path == file.filePath }) {
            playlist.add(file.newFile())
        }
        ActivityMusicPlayer.startWithFile(context, file.newFile(), playlist)
        return true
    }
}
