/*
 * Shows images as a three-column grid of cards, newest first. queryFiles turns the list from
 * XFileUtils.listImagesFromMediaStore into FileCardData, keeping only direct children of the
 * current directory unless that directory is the root. getCardFactory gives every card a
 * FileImageCardView. initView registers the fragment as its own OnFileOperateListener, so clicks
 * reach onFileClicked and go to XFileHandler with the whole shown list.
 */
package com.galvivo

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.card.FileImageCardView
import com.galvivo.files.XFileCardItemFactory
import com.galvivo.files.XFileFragment2
import com.galvivo.files.XFileHandler
import com.galvivo.files.XFileListFragment
import com.galvivo.files.XFileUtils
import com.galvivo.files.model.FileCardData
import com.galvivo.tools.R
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import io.reactivex.Observable
import java.io.File

class FragmentImages : XFileFragment2(), XFileListFragment.OnFileOperateListener, IPagerFragment {

    override var pagerTag: PagerTag? = null

    fun onRestore() {
    }

    override fun onFileClicked(file: FileCardData, fileList: List<FileCardData>) {
        // context!! throws if the fragment is no longer attached when the click arrives.
        XFileHandler.instance.handleFile(context!!,file,fileList)
    }

    override fun queryFiles(file: FileCardData): Observable<MutableList<FileCardData>>{
        return  XFileUtils.listImagesFromMediaStore()
                .map {
                    val resultList = mutableListOf<FileCardData>()

                    // Sorts in place by lastModified, descending: times 100, 300, 200 become 300,
                    // 200, 100. Lists of zero or one entry skip the sort.
                    if(it.size > 1){
                        it.sortWith (kotlin.Comparator { lhs, rhs ->
                            rhs.lastModified().compareTo(lhs.lastModified())
                        })
                    }

                    // outside the root only the images of the current directory are shown
                    val list:List<File> = if(!file.isRoot){
                        // This is an exact string compare with File.parent. With filePath
                        // /sdcard/DCIM, a file /sdcard/DCIM/sub/b.jpg is dropped, and a filePath
                        // with a trailing slash matches nothing.
                        it.filter { child -> child.parent == file.filePath }
                    }else{
                        it
                    }

                    // Inside this loop, file is the listed File and shadows the parameter.
                    for (file in list) {
                        val data = FileCardData.fromFile(file)
                        resultList.add(data)
                    }
                    resultList
                }

    }

    override fun getCardType(it: FileCardData): Int {
        return when{
            // Directories get the folder view type; all other cards get the file view type.
            it.isDir -> XFileCardItemFactory.getFolderType()
            !it.isDir -> XFileCardItemFactory.getFileType()
            else -> XFileCardItemFactory.getFileType()
        }
    }

    override fun getCardFactory(): ICardItemFactory<CardItemData, AbsCardItemView> {
        return object : ICardItemFactory<CardItemData,AbsCardItemView>{
            override fun createView(context: Context?, viewType: Int): AbsCardItemView {
                // The passed context and viewType are not used; each view is built from the
                // fragment's own context.
                return FileImageCardView(requireContext())
            }
        }
    }

    override fun onCurrentDirChanged(file: FileCardData) {
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context,3)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_images
    }

    override fun initView() {
        super.initView()
        addFileOperateListener(this)
    }

    fun onPageVisible(visible: Boolean) {
        // The visible flag is ignored: any call after the view exists forces a refresh.
        if(mViewHolder != null && listHelper != null){
            listHelper.refresh(true)
        }

    }

    fun onFileLongClick(file: FileCardData) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
