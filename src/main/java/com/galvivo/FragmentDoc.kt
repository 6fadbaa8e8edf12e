/*
 * Lists documents found through MediaStore as a vertical list, newest first, and hands clicks to
 * XFileHandler. queryFiles does the sorting and, away from the root, keeps only files that sit
 * directly in the chosen folder. updateDataState only refreshes, so the order shown is the one
 * queryFiles produced.
 */
package com.galvivo

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.files.XFileCardItemFactory
import com.galvivo.files.XFileFragment2
import com.galvivo.files.XFileHandler
import com.galvivo.files.XFileListFragment
import com.galvivo.files.XFileUtils
import com.galvivo.files.model.FileCardData
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import io.reactivex.Observable

class FragmentDoc : XFileFragment2(), XFileListFragment.OnFileOperateListener, IPagerFragment {
    override var pagerTag: PagerTag? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initView() {
        super.initView()
        // Registers this fragment as the listener so file clicks reach onFileClicked.
        addFileOperateListener(this)
    }

    override fun onFileClicked(file: FileCardData, fileList: List<FileCardData>) {
        XFileHandler.instance.handleFile(context!!, file, fileList)
    }

    fun onFileDeselected(file: FileCardData) {}
    override fun onCurrentDirChanged(file: FileCardData) {}
    /**
     * Directories get the folder card, everything else the file card.
     */
    override fun getCardType(data: FileCardData): Int {
        if (data.isDir) {
            return XFileCardItemFactory.getFolderType()
        } else if (data.isDir.not()) {
            return XFileCardItemFactory.getFileType()
        }
        return XFileCardItemFactory.getFileType()
    }

    override fun queryFiles(file: FileCardData): Observable<MutableList<FileCardData>> {
        return XFileUtils.listDocFromMediaStore()
            .map {
                (if (it.size > 1) {
                    // Sorted by modification time, newest first; lists of one or no files skip
                    // sorting.
                    it.sortedByDescending {
                        it.lastModified()
                    }
                } else {
                    it
                }).let { files ->
                    if (file.isRoot.not()) {
                        // Only direct children match: for filePath /a/docs, /a/docs/x.pdf is kept
                        // but /a/docs/sub/y.pdf is not.
                        files.filter {
                            it.parent == file.filePath
                        }
                    } else {
                        files
                    }
                }.map {
                    FileCardData.fromFile(it)
                }.toMutableList()
            }
    }

    override fun updateDataState(sort: Boolean) {
        if (mViewHolder != null) {
            // No re-sort here, unlike the bin, so the list keeps the queryFiles order.
            listHelper?.refresh(true)
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
}
