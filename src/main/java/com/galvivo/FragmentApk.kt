/*
 * Lists APK files from XFileUtils.listApkFromMediaStore as file cards in a vertical list, newest
 * first. queryFiles turns the File list into FileCardData and narrows it to one folder when the
 * given card is not the root. updateDataState asks listHelper to refresh once a view holder
 * exists. Clicks go to XFileHandler together with the whole displayed list.
 */
package com.galvivo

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
import java.io.File

/**
 * APK安装包页面
 */
class FragmentApk : XFileFragment2(), XFileListFragment.OnFileOperateListener, IPagerFragment {
    override var pagerTag: PagerTag? = null

    override fun onCurrentDirChanged(file: FileCardData) {
    }

    override fun enterDirectory(file: FileCardData) {
    }

    override fun onFileClicked(file: FileCardData, fileList: List<FileCardData>) {
        // Requires an attached fragment, because context!! throws if the fragment has no context.
        XFileHandler.instance.handleFile(context!!, file, fileList)
    }

    override fun getCardType(it: FileCardData): Int {
        // Directories map to the folder card type; every other card gets the file card type.
        if (it.isDir) return XFileCardItemFactory.getFolderType()
        else {
            return if (!it.isDir) {
                XFileCardItemFactory.getFileType()
            } else {
                XFileCardItemFactory.getFileType()
            }
        }
    }

    override fun queryFiles(file: FileCardData): Observable<MutableList<FileCardData>> {
        return XFileUtils.listApkFromMediaStore().map { t: MutableList<File> ->
            val sizeList = ArrayList<FileCardData>(0)
            // Sorts in place, newest lastModified first; for example, files modified at 200 and
            // 100 end up in the order 200, 100.
            if (t.size > 1) {
                //按修改时间从新到旧排序
                t.sortWith(Comparator { o1: File, o2: File -> compareValues(o2.lastModified(), o1.lastModified()) })
            }
            // For a non-root card, only files whose parent path equals its filePath stay; the root
            // card keeps the whole sorted list.
            val data: List<File> = if (!file.isRoot) {
                //只显示同一个目录的文件
                t.filter { it.parent==file.filePath }
            } else t
            for (f in data) {
                sizeList.add(FileCardData.fromFile(f))
            }
            return@map sizeList
        }
    }

    override fun updateDataState(refreshing: Boolean) {
        if (mViewHolder != null) {
            listHelper?.refresh(true)
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }


    override fun initView() {
        super.initView()
        addFileOperateListener(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
