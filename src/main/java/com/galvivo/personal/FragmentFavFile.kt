/*
 * Lists favorited files in a vertical list and acts on them. queryFiles reads the favorite paths
 * from XFileFavService on the io scheduler and turns them into File objects. It sorts them newest
 * first, keeps only the direct children of the current folder unless at the root, and wraps each
 * one as a FileCardData. Clicking a file hands it, with the whole list, to XFileHandler, while
 * entering a directory opens FragmentBrowser at that path. Looked-up views are cached by id until
 * the view is destroyed.
 */
package com.galvivo.personal

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.FragmentBrowser
import com.galvivo.ToolsCardItemFactory
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.files.XFileFragment
import com.galvivo.files.XFileHandler
import com.galvivo.files.XFileListFragment
import com.galvivo.files.filedb.service.XFileFavService
import com.galvivo.files.model.FileCardData
import com.galvivo.tools.R
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File

class FragmentFavFile : XFileFragment(), XFileListFragment.OnFileOperateListener,
    IPagerFragment {
    /**
     * Backing field for pagerTag, filled by the hosting pager fragment when it builds its pages.
     */
    private var tag: PagerTag? = null
    override var pagerTag: PagerTag?
        get() = tag
        set(pagerTag) {
            tag = pagerTag
        }

    override fun onFileClicked(file: FileCardData, fileList: List<FileCardData>) {
        // context!! throws if a click arrives while the fragment is detached.
        XFileHandler.instance
            .handleFile(context!!, file, fileList)
    }

    override fun queryFiles(file: FileCardData): Observable<MutableList<FileCardData>> {
        return Observable.create(ObservableOnSubscribe<File> { emitter ->
            val favs = XFileFavService.listFavs()
            for (favModel in favs) {
                emitter.onNext(File(favModel.path))
            }
            emitter.onComplete()
        }).subscribeOn(Schedulers.io())
            .collectInto(ArrayList<File>(), BiConsumer<ArrayList<File>, File> { list, file -> list?.add(file) })
            .toObservable().map(Function<ArrayList<File>, MutableList<FileCardData>> { files ->
                // Newest first
                if (files.size > 1) {
                    // File.lastModified() returns 0 for a path that no longer exists, so such
                    // favorites sort to the end.
                    files.sortByDescending { it.lastModified() }
                }

                // Inside a folder only its direct children are shown
                val fileDatas = if (!file.isRoot) {
                    files.filter { it.parent == file.filePath }.toMutableList()
                } else {
                    files
                }

                val cards = mutableListOf<FileCardData>()
                for (item in fileDatas) {
                    cards.add(FileCardData.fromFile(item))
                }
                return@Function cards
            })
    }

    override fun onCurrentDirChanged(file: FileCardData) {
    }

    override fun enterDirectory(file: FileCardData) {
        FragmentBrowser.start(context, file.filePath)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_fav
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun updateDataState(timeout: Boolean) {
        // The refresh runs only once both the view holder and the list helper exist; the timeout
        // flag is not read.
        if (mViewHolder != null && listHelper != null) {
            listHelper!!.refresh(true)
        }
    }

    override fun initViews() {
        super.initViews()
        // Registers this fragment as its own OnFileOperateListener.
        addFileOperateListener(this)
    }

    override fun onCardItemEvent(position: Int, args: Any?, view: AbsCardItemView?) {
        super.onCardItemEvent(position, args, view)
        // Event -1 reloads the favorites after the base class has handled the event.
        if (position == -1) {
            refreshFiles()
        }
    }

    override fun getCardFactory(): ToolsCardItemFactory {
        return ToolsCardItemFactory.getInstance()
    }

    override fun getCardType(file: FileCardData): Int {
        // Every favorite file gets the same card type, whatever kind of file it is.
        return 9
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Finds a view under the fragment's root by id and memoizes it; it returns null while no view
     * exists. A lookup that finds nothing is stored as null, so it is tried again on the next
     * call.
     */
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]
        if (view == null) {
            view = this.view
            if (view == null) return null
            view = view.findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy, so they are dropped to force fresh
        // lookups once the view is recreated.
        clearViewCache()
    }
}
