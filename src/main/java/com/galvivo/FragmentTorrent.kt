/*
 * Lists torrent files, newest first, in a vertical list, and can be opened on its own through
 * launch. queryFiles turns the list from XFileUtils.listTorrrentFromMediaStore into FileCardData,
 * keeping only direct children of the current directory unless that directory is the root.
 * initView registers the fragment as its own OnFileOperateListener, so clicks reach onFileClicked
 * and go to XFileHandler with the full shown list.
 */
package com.galvivo

import android.content.Context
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
import com.galvivo.tools.R
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import io.reactivex.Observable
import java.io.File

class FragmentTorrent : XFileFragment2(),XFileListFragment.OnFileOperateListener, IPagerFragment {
    override var pagerTag: PagerTag? = null

    override fun onFileClicked(file: FileCardData, fileList: List<FileCardData>) {
        // The when has only an else branch, so every card type goes to XFileHandler.
        when(file.cardType){
            else -> XFileHandler.instance.handleFile(context!!,file,fileList)
        }
    }

    override fun queryFiles(file: FileCardData): Observable<MutableList<FileCardData>> {
        return XFileUtils.listTorrrentFromMediaStore()
                .map {
                    val resultList = mutableListOf<FileCardData>()

                    // Sorts in place, descending by lastModified; a list of zero or one entry
                    // skips the sort.
                    if(it.size > 1){
                        it.sortWith (kotlin.Comparator { lhs, rhs ->
                            rhs.lastModified().compareTo(lhs.lastModified())
                        })
                    }
                    // outside the root only the torrents of the current directory are shown
                    val list: List<File> = if(!file.isRoot){
                        // This is an exact string compare with File.parent, so files in subfolders
                        // of filePath are dropped.
                        it.filter { child -> child.parent == file.filePath }
                    }else{
                        it
                    }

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

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
    }

    companion object {

        fun launch(context: Context){
            // Starts this fragment through ActivityCommonManager with its title stored under the
            // key title.
            ActivityCommonManager.startFragment(context,FragmentTorrent::class.java, Bundle().apply {
                putString("title",context.getString(R.string.file_manager_bt_title))
            })
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun initView() {
        super.initView()
        addFileOperateListener(this)
    }

    fun onPageVisible(visible: Boolean) {
        // Refreshes on every call once the view holder and list helper exist, whether visible is
        // true or false.
        if(mViewHolder != null && listHelper != null){
            listHelper.refresh(true)
        }
    }

    override fun onCurrentDirChanged(file: FileCardData) {
    }

    fun onFileLongClick(file: FileCardData) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
