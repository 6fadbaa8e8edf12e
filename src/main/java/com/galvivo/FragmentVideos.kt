/*
 * Lists video files from the media store as a vertical card list on a pager page, on top of the
 * XFileFragment2 list code. The base class calls queryFiles to load data, getCardType to choose
 * folder or file rows, and getCardFactory to build their views. initView registers this fragment
 * as its own file-operate listener, so clicks come back through onFileClicked. findView reads
 * through a lazily built map from view id to view, and onDestroyView empties that map.
 */
package com.galvivo

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.card.FileVideoCardView
import com.galvivo.files.XFileCardItemFactory
import com.galvivo.files.XFileFragment2
import com.galvivo.files.XFileHandler
import com.galvivo.files.XFileListFragment
import com.galvivo.files.XFileUtils
import com.galvivo.files.model.FileCardData
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import io.reactivex.Observable

open class FragmentVideos : XFileFragment2(), XFileListFragment.OnFileOperateListener, IPagerFragment {

    override var pagerTag: PagerTag? = null

    /**
     * Any change in visibility forces a refresh, whichever way it goes, but only once the view
     * holder and list helper exist. The visible flag is not read.
     */
    fun onVisibleChanged(visible: Boolean) {
        if (mViewHolder != null && listHelper != null) {
            listHelper.refresh(true)
        }
    }

    override fun getCardFactory(): ICardItemFactory<CardItemData, AbsCardItemView> {
        return object : ICardItemFactory<CardItemData, AbsCardItemView> {
            /**
             * viewType is not read, so folder rows and file rows both get a FileVideoCardView. It
             * is built from the fragment's own context, not the one passed in.
             */
            override fun createView(context: Context?, viewType: Int): FileVideoCardView {
                return FileVideoCardView(requireContext())
            }
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onFileClicked(file: FileCardData, fileList: List<FileCardData>) {
        // Passes the whole list along with the clicked file so XFileHandler can work with the
        // clicked file's siblings.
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
        return XFileUtils.listVideosFromMediaStore()
            .map { files ->

                val list = mutableListOf<FileCardData>()

                // Newest first; below the root only the files directly inside the current directory
                val sortedFiles = if (files.size > 1) files.sortedByDescending { it.lastModified() } else files
                // Example: with the current directory D, a video directly in D is kept, and a
                // video in a subfolder of D is dropped because its parent is that subfolder and
                // not D.
                val finalResult = if (!file.isRoot) {
                    sortedFiles.filter { it.parent == file.filePath }
                } else {
                    sortedFiles
                }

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
     * Stores each lookup per id, even a null from findViewById, but a stored null is looked up
     * again on the next call. When the fragment has no view it returns null and stores nothing.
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
        // Clearing after teardown keeps views from the destroyed hierarchy from being returned
        // once the view is created again.
        clearViewCache()
    }
}
