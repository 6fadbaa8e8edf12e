/*
 * Shows the recycle bin as a vertical file list, where the user can restore entries or empty the
 * bin. At the root, queryFiles reads the bin, opens each top-level directory in it and lists the
 * files inside, newest first. Below the root it lists the current folder instead. initViews cuts
 * the shared operate menu down to the recover action and wires the clear button to a confirm
 * dialog. After a successful clear, refreshFiles reloads the list through queryFiles.
 */
package com.galvivo

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.anim.AnimUtils
import com.galvivo.files.XFileCardItemFactory
import com.galvivo.files.XFileFragment
import com.galvivo.files.XFileHandler
import com.galvivo.files.XFileListFragment
import com.galvivo.files.XFileUtils
import com.galvivo.files.filedb.service.XFileRecycleService
import com.galvivo.files.model.FileCardData
import com.galvivo.files.utils.XFileOperateHelper
import com.galvivo.tools.R
import com.galvivo.utils.BaseConst
import com.galvivo.views.SampleDialog
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.TextDrawableView
import io.reactivex.Observable
import java.io.File

class FragmentBin : XFileFragment(), XFileListFragment.OnFileOperateListener, IPagerFragment {
    override var pagerTag: PagerTag? = null
    /**
     * Pads the list top and bottom by the menu height so the first and last rows are not hidden
     * behind the operate menu. With no context the padding falls back to 0, and the dimension is
     * truncated to whole pixels.
     */
    fun setPaddingForMenu() {
        val dimens = context?.resources?.getDimension(R.dimen.x_file_menu_height)?.toInt()
        mViewHolder?.mRecyclerView?.setPadding(0, dimens ?: 0, 0, dimens ?: 0)
    }

    /**
     * Undoes setPaddingForMenu once the menu is gone.
     */
    fun resetPadding() {
        mViewHolder?.mRecyclerView?.setPadding(0, 0, 0, 0)
    }

    override fun initViews() {
        super.initViews()
        addFileOperateListener(this)
        // Only recover stays visible in the bin; copy, delete, more, move and new-folder are
        // hidden, and each call is skipped if the menu is absent.
        operateMenu?.fileCopy?.visibility = View.GONE
        operateMenu?.fileDelete?.visibility = View.GONE
        operateMenu?.fileMore?.visibility = View.GONE
        operateMenu?.fileMove?.visibility = View.GONE
        operateMenu?.fileNewFold?.visibility = View.GONE
        operateMenu?.fileRecover?.visibility = View.VISIBLE
        view?.findViewById<TextDrawableView>(R.id.btn_bin_clear)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                AnimUtils.bounce(v)
                // The bin is only emptied after the user confirms; cancelling just closes the
                // dialog.
                val sampleDialog = SampleDialog(requireContext())
                sampleDialog.setTitleText(getString(R.string.x_file_opt_bin_clear_tips))
                sampleDialog.setContent(getString(R.string.x_file_opt_bin_clear_msg))
                sampleDialog.setLeftText(getString(R.string.x_file_cancel))
                sampleDialog.setRightText(getString(R.string.x_file_opt_bin_clear_btn))
                sampleDialog.setListener(object : SampleDialog.OnDialogListener {
                    override fun onResult(isOk: Boolean) {
                        sampleDialog.dismiss()
                        if (isOk) {
                            // Calls the recycle service first, then removes the bin directory
                            // itself from disk.
                            XFileRecycleService.clearRecycleBin()
                            XFileOperateHelper.deleteFiles(
                                requireContext(),
                                mutableListOf(File(BaseConst.getRecyclerBinPath())),
                                false,
                                object : XFileOperateHelper.OnFileOperateListener {
                                    override fun onSuccess() {
                                        CommonToast.getInstance()
                                            .showToast(R.string.x_file_opt_bin_clear_success)
                                        // Reloads through queryFiles so the emptied bin is shown.
                                        refreshFiles()
                                    }

                                    // On failure only a toast is shown and the list is not
                                    // refreshed.
                                    override fun onError(t: Throwable) {
                                        CommonToast.getInstance()
                                            .showToast(R.string.x_file_opt_bin_clear_failure)
                                    }
                                })
                        }
                    }
                })
                sampleDialog.show()
            }
        })
    }

    override fun onFileClicked(
        file: FileCardData,
        fileList: List<@JvmSuppressWildcards FileCardData>
    ) {
        // context!! throws if the fragment is detached when the click arrives.
        XFileHandler.instance.handleFile(context!!, file, fileList)
    }

    fun onFileDeselected(file: FileCardData) {}
    override fun onCurrentDirChanged(file: FileCardData) {}
    override fun getCardType(data: FileCardData): Int {
        if (data.isDir) {
            return XFileCardItemFactory.getFolderType()
        } else if (data.isDir.not()) {
            return XFileCardItemFactory.getFileType()
        }
        return XFileCardItemFactory.getFileType()
    }

    override fun queryFiles(file: FileCardData): Observable<MutableList<FileCardData>> {
        return if (file.isRoot) {
            // Only directories at the bin's top level are opened; plain files there are dropped,
            // and only one level inside each directory is listed. A directory whose listFiles
            // returns null adds nothing.
            XFileUtils.listRecyclerBin().map {
                // the bin holds directories; collect the files inside each of them
                val listFiles = mutableListOf<File>()
                it.filter { file ->
                    file.isDirectory
                }.forEach { subf ->
                    listFiles.addAll(subf.listFiles().orEmpty().toList())
                }
                listFiles
            }.map {
                (if (it.size > 1) {
                    // Newest first: a file modified at 200 comes before one modified at 100. Lists
                    // of one or no files skip sorting.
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
                    FileCardData.fromFile(
                        it
                    )
                }.toMutableList()
            }
        } else {
            // Below the root the argument is not used; the listing follows getCurrentFile.
            XFileUtils.listFoldFiles(getCurrentFile())
        }
    }

    /**
     * Sorts the shown cards newest first in place by negating lastModified. For example, times 100
     * and 200 give keys -100 and -200, so 200 comes first. A list with one item, or one that is
     * not a MutableList, is left as is. The list is refreshed either way while the view exists.
     */
    override fun updateDataState(sort: Boolean) {
        if (mViewHolder != null) {
            (getCardItems() as? MutableList)?.takeIf {
                it.size > 1
            }?.run {
                this.sortBy {
                    -((it.data) as FileCardData).lastModified
                }
            }
            listHelper?.refresh(true)
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_bin
    }

    companion object {
        /**
         * Opens the bin as its own page, passing the title in the bundle under "title".
         */
        fun start(context: Context, title: String) {
            val bundle = Bundle()
            bundle.putString("title", title)
            ActivityCommonManager.startFragment(context, FragmentBin::class.java, bundle)
        }
    }
}
