/*
 * Maps view type ids to card views for the file browser: list and grid variants for folders and
 * files, plus an image preview card. The ids 1000 to 1004 are kept in the companion, and callers
 * tagging item data read them through the getters, so they match what createView checks. A single
 * shared factory is created lazily on the first getInstance call.
 */
package com.galvivo.files

import android.content.Context
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.adapter.core.ICardItemView
import com.galvivo.files.card.XFileFileCard
import com.galvivo.files.card.XFileFileGridCard
import com.galvivo.files.card.XFileFolderCard
import com.galvivo.files.card.XFileFolderGridCard
import com.galvivo.files.card.XPreviewImageCard

class XFileCardItemFactory : ICardItemFactory<CardItemData, ICardItemView<CardItemData>> {

    companion object {
        private var folderType = 1000
        private var fileType = 1001
        private var folderGridType = 1002
        private var fileGridType = 1003
        private var previewImageType = 1004

        fun getFolderType(): Int {
            return folderType
        }
        fun getFileType(): Int {
            return fileType
        }

        fun getFolderGridType(): Int {
            return folderGridType
        }
        fun getFileGridType(): Int {
            return fileGridType
        }

        fun getPreviewImageType(): Int {
            return previewImageType
        }

        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
         * factory.
         */
        val lazyInstance = lazy {
            XFileCardItemFactory()
        }

        fun getInstance(): XFileCardItemFactory {
            return lazyInstance.value
        }
    }

    /**
     * Any other view type returns null, e.g. 1005, so callers must handle an unsupported type.
     */
    override fun createView(context: Context, viewType: Int): ICardItemView<CardItemData>? {
        return when {
            viewType == folderType -> {
                XFileFolderCard(context)
            }
            viewType == fileType -> {
                XFileFileCard(context)
            }
            viewType == folderGridType -> {
                XFileFolderGridCard(context)
            }
            viewType == fileGridType -> {
                XFileFileGridCard(context)
            }
            viewType == previewImageType -> {
                XPreviewImageCard(context)
            }
            else -> {
                null
            }
        }
    }
}
