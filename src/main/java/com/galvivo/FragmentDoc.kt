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

    override fun initMenu() {
        super.initMenu()
        addFileOperateListener(this)
    }

    /**
     * The non-null assertion throws if the fragment has already been detached when a file is
     * clicked.
     */
    override fun onFileClicked(file: FileCardData, fileList: List<FileCardData>) {
        XFileHandler.getInstance().openFile(context!!, file, fileList)
    }

    override fun onFileDeselected(file: FileCardData) {}
    override fun onCurrentDirChanged(file: FileCardData) {}
    override fun getItemViewType(data: FileCardData): Int {
        if (data.isDir) {
            return XFileCardItemFactory.getDirItemType()
        } else if (data.isDir.not()) {
            return XFileCardItemFactory.getFileItemType()
        }
        return XFileCardItemFactory.getFileItemType()
    }

    override fun loadFiles(file: FileCardData): Observable<List<FileCardData>> {
        // The documents come from the MediaStore index rather than from a directory scan, so only
        // indexed files show up.
        return XFileUtils.listDocFromMediaStore()
            .map {
                (if (it.size > 1) {
                    it.sortedByDescending {
                        it.lastModified()
                    }
                } else {
                    it
                }).let { files ->
                    if (file.isRoot.not()) {
                        files.filter {
                            it.parent == file.filePath
                        }
                    } else {
                        files
                    }
                }.map {
                    FileCardData.fromFile(it)
                }
            }
    }

    override fun sortAndRefresh(sort: Boolean) {
        // No re-sort happens here and the sort flag is ignored, so the list keeps the order
        // loadFiles produced.
        if (viewHolder != null) {
            listHelper?.refresh(true)
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
}
