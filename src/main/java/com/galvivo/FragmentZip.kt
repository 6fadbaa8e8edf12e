/*
 * Shows archive files from the media store query in XFileUtils as a vertical card list on a pager
 * page. XFileFragment2 drives loading through queryFiles and chooses row types through
 * getCardType. No card factory is overridden, so row views come from the base class. initView
 * registers this fragment as its own file-operate listener so that clicks reach onFileClicked,
 * which hands the file and the whole list to XFileHandler.
 */
package com.galvivo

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

class FragmentZip : XFileFragment2(), XFileListFragment.OnFileOperateListener, IPagerFragment {

    override var pagerTag: PagerTag? = null

    /**
     * Forces a refresh on every visibility change, but only once the view holder and list helper
     * exist.
     */
    fun onVisibleChanged(visible: Boolean) {
        if (mViewHolder != null && listHelper != null) {
            listHelper.refresh(true)
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onFileClicked(file: FileCardData, fileList: List<FileCardData>) {
        XFileHandler.instance.handleFile(context!!, file, fileList)
    }

    override fun getCardType(it: FileCardData): Int {
        return when {
            it.isDir -> XFileCardItemFactory.getFolderType()
            !it.isDir -> XFileCardItemFactory.getFileType()
            else -> XFileCardItemFactory.getFileType()
        }
    }

    override fun queryFiles(file: FileCardData): Observable<MutableList<FileCardData>> {
        return XFileUtils.listZipFromMediaStore()
            .map { files ->
                val list = mutableListOf<FileCardData>()

                // Newest first; below the root only the files directly inside the current directory
                val sortedFiles = if (files.size > 1) files.sortedByDescending { it.lastModified() } else files
                // Only when the current directory is not the root are entries kept whose parent
                // path equals it. At the root the full newest-first list is shown.
                val finalResult = if (!file.isRoot) {
                    sortedFiles.filter { it.parent == file.filePath }
                } else {
                    sortedFiles
                }
                // Each java.io.File is wrapped as a FileCardData in the sorted order, so the list
                // keeps newest-first.
                finalResult.forEach {
                    list.add(FileCardData.fromFile(it))
                }

                list
            }
    }

    override fun onCurrentDirChanged(file: FileCardData) {
    }

    override fun initView() {
        super.initView()
        addFileOperateListener(this)
    }

    fun onFileMenuClick(file: FileCardData) {
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * A cached null is looked up again on the next call. Nothing is cached while the fragment has
     * no view.
     */
    fun findView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![resId]

        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied after teardown so a recreated view does not get views from the old hierarchy.
        clearViewCache()
    }
}
