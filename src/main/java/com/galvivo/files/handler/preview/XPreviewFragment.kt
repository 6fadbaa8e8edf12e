/*
 * A horizontally paged preview of files that keeps the list and current file in companion fields,
 * set before the fragment is shown. initView builds the list, finds the starting page and attaches
 * snapping. A page listener keeps the current file and menu in sync. removeFile shrinks the list
 * and finishes the activity once it is empty.
 */
package com.galvivo.files.handler.preview

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.BaseListFragment
import com.galvivo.files.XFileCardItemFactory
import com.galvivo.files.model.FileCardData
import com.galvivo.libfiles.R
import com.galvivo.utils.utils.CollectionUtil

class XPreviewFragment : BaseListFragment() {
    companion object {
        /**
         * These are shared by every instance. onDestroy clears the list but not currentFile.
         */
        private var previewList: ArrayList<FileCardData>? = null
        fun getPreviewList(): ArrayList<FileCardData>? {
            return previewList
        }

        fun setPreviewList(fileList: ArrayList<FileCardData>?) {
            this.previewList = fileList
        }

        private var currentFile: FileCardData? = null

        fun setCurrentFile(file: FileCardData?) {
            this.currentFile = file
        }
    }

    private val snapHelper = PagerSnapHelper()
    private var currentIndex: Int = 0
    private var cardItems: List<CardItemData>? = null
    override fun getLayoutManager(): RecyclerView.LayoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    /**
     * Matches by filePath and returns the position of that entry. The result is -1 when nothing
     * matches, and 0 when the list is null.
     */
    private fun indexOfFile(data: FileCardData?): Int {
        val find = previewList?.find {
            if (data?.filePath.equals(it.filePath)) {
                true
            } else {
                false
            }
        }
        return previewList?.indexOfFirst {
            find == it
        } ?: 0
    }

    override fun onDestroy() {
        super.onDestroy()
        previewList = null
    }

    override fun getLayoutRes(): Int = R.layout.x_preview_fragment

    override fun initView() {
        view?.findViewById<XPreviewMenuView>(R.id.preview_menu)?.setMPreviewFragment(
            this
        )
        view?.findViewById<XPreviewMenuView>(R.id.preview_menu)
            ?.setBackgroundView(view?.findViewById<View>(R.id.view_bg));
        if (currentFile == null && previewList == null) {
            return
        }
        // A null or empty list becomes a one-item list of currentFile, so currentFile must be
        // non-null here.
        if (previewList?.isEmpty() ?: true) {
            previewList = ArrayList()
            previewList?.add(currentFile!!)
        }

        // An unmatched file (-1) starts at page 0.
        currentIndex = indexOfFile(currentFile).coerceAtLeast(0)
        // Snapping makes each swipe settle on exactly one page.
        snapHelper.attachToRecyclerView(mViewHolder.mRecyclerView)
        listHelper.refresh(true)
        view?.findViewById<XPreviewMenuView>(R.id.preview_menu)
            ?.updateFileList(previewList, currentIndex)
        listHelper.mRecyclerView.layoutManager?.scrollToPosition(currentIndex)
        // The listener is added on a later message-loop pass, after the scroll to the starting
        // page was requested.
        mViewHolder.mRecyclerView?.post {
            listHelper.mRecyclerView.addOnScrollListener(object : XPreviewPageScrollListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentIndex = position
                    // Keeps the static current file in step with the visible page.
                    setCurrentFile(getPreviewList()?.get(currentIndex))
                    this@XPreviewFragment.view?.findViewById<XPreviewMenuView>(R.id.preview_menu)
                        ?.updateFileList(getPreviewList(), position)
                }
            })
        }
    }

    fun refreshCurrent() {
        refreshItem(currentIndex)
    }

    fun removeFile(data: FileCardData?) {
        // This local shadows the field and holds the removed entry's old position, or -1 if it was
        // absent.
        val currentIndex = previewList?.indexOfFirst {
            it == data
        }
        previewList?.remove(data)
        if (CollectionUtil.isEmpty(previewList)) {
            requireActivity().finish()
        } else {
            // If the removed file was at the end, the one before it is shown.
            if (currentIndex != null && currentIndex >= 0) {
                // Removing the last of five entries (index 4) leaves four, so the index drops to
                // 3. Removing index 1 keeps 1, which now shows the following file.
                this.currentIndex = currentIndex.coerceAtMost(previewList!!.size - 1)
                XPreviewFragment.currentFile = previewList?.get(this.currentIndex)
                listHelper.refresh(true)
                view?.findViewById<XPreviewMenuView>(R.id.preview_menu)
                    ?.updateFileList(previewList, this.currentIndex)
            }
        }
    }


    override fun getCardFactory(): XFileCardItemFactory = XFileCardItemFactory.getInstance()

    override fun onCardItemBound(position: Int, data: Any?, view: AbsCardItemView?) {
        super.onCardItemBound(position, data, view)
        // The menu state is refreshed each time a card is bound.
        this.view?.findViewById<XPreviewMenuView>(R.id.preview_menu)?.refreshState()
    }

    override fun buildCardItems(url: String?): List<CardItemData> {
        cardItems = previewList?.map {
            CardItemData().apply {
                // Every entry is rendered with the preview image card type, whatever its file
                // kind.
                position = XFileCardItemFactory.getPreviewImageType()
                data = it
            }
        }?.toList()
        return cardItems ?: ArrayList()
    }

    override fun isLoadMoreEnabled(): Boolean = false

    override fun isRefreshEnabled(): Boolean = false

    override fun getRequestUrl(): String? = null

    override fun isEmptyViewEnabled(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
