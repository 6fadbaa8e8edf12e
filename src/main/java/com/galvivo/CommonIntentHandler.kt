/*
 * Turns an intent's data URI into a local path and passes it to XFileHandler as a file card. A
 * file URI gives its path directly; a content URI is looked up through the content resolver. Any
 * exception is printed and swallowed. A single lazily created instance is shared.
 */
package com.galvivo

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.galvivo.files.XFileHandler
import com.galvivo.files.model.FileCardData

class CommonIntentHandler {

    /**
     * A null intent falls back to the activity's own; an intent with no data, or whose URI yields
     * no path, does nothing.
     */
    fun handleIntent(activity: Activity, intent: Intent?) {
        try {
            var intent = intent
            if (null == intent) {
                intent = activity.intent
            }
            if (intent != null) {
                var path: String? = null
                val uri = intent.data
                if (uri != null) {
                    // Only file and content data are files: a file URI gives its path, a content
                    // URI is resolved through the content resolver, links (http, magnet) are left
                    // to SchemaCenter.
                    path = if ("file" == uri.scheme) uri.path else null
                    if ("content" == uri.scheme) {
                        val resolver = activity.contentResolver
                        path = getPathFromUri(uri, resolver)
                    }
                    if (null != path) {
                        XFileHandler.instance.handleFile(activity, FileCardData.fromPath(path), null)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row; a null cursor gives null.
     */
    fun getPathFromUri(url: Uri, contentResolver: ContentResolver): String? {
        var path: String? = null
        val fileName = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(url, fileName, null, null, null)
        cursor?.moveToFirst()
        if (cursor != null) {
            path = cursor.getString(cursor.getColumnIndex(fileName[0]))
            cursor.close()
        }
        return path
    }

    companion object {
        /**
         * Built on first access; Kotlin's lazy is synchronized by default, so one instance is
         * shared.
         */
        val instance: CommonIntentHandler by lazy { CommonIntentHandler() }
    }
}
