/*
 * Lists Aria download tasks as a paged grid of cards. Pages are queried on a background thread,
 * stored into entities on the workHandler, and applied through listHelper.request, which builds
 * cards from entities in buildCardItems. Task status callbacks find the row by url and refresh
 * just that row, while task completion, resume and CreateDownloadTaskEvent reload page 1.
 * Selection mode expands every card; deleteSelected deletes the checked tasks and reloads the list
 * later.
 */
package com.galvivo.download.aria

import android.os.Message
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.task.DownloadTask
import com.galvivo.ToolsCardItemFactory
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.adapter.core.ICardItemView
import com.galvivo.download.FragmentDownloadHost
import com.galvivo.event.CreateDownloadTaskEvent
import com.galvivo.event.EditEvent
import com.galvivo.files.XFileHandler
import com.galvivo.files.model.FileCardData
import com.galvivo.tools.R
import com.galvivo.utils.DeviceCompatHelper
import com.galvivo.utils.WorkHandler
import com.galvivo.views.fragment.PagerListFragment
import com.galvivo.views.widgets.CommonToast
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 描述：使用Aria内核的下载页
 */
class FragmentDownloadAria : PagerListFragment(), AriaDownloadHandler.OnTaskChangedListener, WorkHandler.IWorkHandler, FragmentDownloadHost.OnDownloadPagerListener {

    /**
     * Remembered so cards built after a mode change get the same isExpanded value.
     */
    private var selectMode: Boolean = false

    /**
     * The most recently fetched page, assigned on the workHandler and read by buildCardItems.
     */
    var entities: MutableList<DownloadEntity>? = null
    /**
     * 1-based page counter, advanced by onLoadMore and stepped back by buildCardItems when a page
     * comes back empty.
     */
    private var page = 1
    val pageLimit = 20
    /**
     * Message codes for handleMessage: msgLoadSuccess is sent for page 1 and msgLoadFailed for
     * later pages.
     */
    val msgLoadSuccess = 1000
    val msgLoadFailed = 1001
    private val workHandler: WorkHandler = WorkHandler(this)

    /**
     * Queries page 1 off the main thread; the result is stored on the main thread through
     * workHandler, where msgLoadSuccess then calls request(null, true).
     */
    fun reloadFirstPage() {
        Thread(Runnable {
            val list = AriaDownloadHandler.getInstance().getTaskList(1, pageLimit)
            workHandler.post {
                page = 1
                entities = list
            }
            workHandler.sendEmptyMessage(msgLoadSuccess)
        }).start()
    }

    /**
     * Returns the position of the first row whose entity has this task's url, or -1. As a side
     * effect it swaps that row's data for the running task's entity, which carries its progress
     * (Aria saves it to the database only every few seconds), so the refreshed row shows current
     * state.
     */
    private fun indexOfUrl(taskEntity: DownloadEntity): Int {
        val size = listHelper.data.size
        var index = -1
        for (i in 0 until size) {
            val entity = (listHelper.data[i].data as DownloadEntity)
            // Matching is by url only, so when two rows share a url only the first is updated and
            // refreshed.
            if (entity.url == taskEntity.url) {
                index = i
                listHelper.data[i].data = taskEntity
                break
            }
        }
        return index
    }

    private fun loadPage(page: Int) {
        Thread(Runnable {
            //子线程加载数据
            val list = AriaDownloadHandler.getInstance().getTaskList(page, pageLimit)
            workHandler.post {
                entities?.clear()
                entities = list
            }
            // Later pages are posted as msgLoadFailed, so handleMessage applies them with
            // request(null, false).
            workHandler.sendEmptyMessage(msgLoadFailed)
        }).start()
    }

    /**
     * Change animations are turned off so the frequent single-row refreshes from task progress
     * redraw in place; the task listener added here is removed in onDestroy.
     */
    override fun loadData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val recyclerView = mViewHolder.mRecyclerView
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        AriaDownloadHandler.getInstance().addOnTaskChangedListener(this)
    }

    /**
     * Each checked task is deleted by id, then page 1 is reloaded 600 ms later instead of removing
     * rows locally; with nothing checked only a toast is shown.
     */
    fun deleteSelected() {
        val selected = listHelper.data.filter { it.isSelected }
        if (selected.isNotEmpty()) {
            listHelper.data.forEachIndexed { index, cardItemData ->
                if (cardItemData.isSelected) {
                    AriaDownloadHandler.getInstance().deleteTask((cardItemData.data as DownloadEntity).id)
                }
            }
            view?.postDelayed({
                reloadFirstPage()
            }, 600)
        } else {
            CommonToast.getInstance().showToast(getString(R.string.download_selected_error_1))
        }
    }

    /**
     * Marks every loaded card, then redraws the whole list.
     */
    override fun selectAll(selected: Boolean) {
        listHelper.data.forEach {
            it.isSelected = selected
        }
        notifyDataSetChanged()
    }

    override fun getCardFactory(): ICardItemFactory<*, out ICardItemView<*>> {
        return ToolsCardItemFactory
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        // The device type value is used directly as the grid's column count.
        val columnCount: Int = DeviceCompatHelper.getInstance().getDeviceType()
        return GridLayoutManager(context, columnCount)
    }

    override fun getPageSize(): Int {
        return pageLimit
    }

    /**
     * Maps each message code to a list request; a missing message matches neither case.
     */
    override fun handleMessage(message: Message?) {
        when (message?.what) {
            msgLoadSuccess -> {
                listHelper.request(null, true)
            }
            msgLoadFailed -> {
                listHelper.request(null, false)
            }
        }
    }

    @Subscribe
    fun onCreateDownloadTaskEvent(e: CreateDownloadTaskEvent) {
        reloadFirstPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AriaDownloadHandler.getInstance().removeOnTaskChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Each return to the fragment reloads page 1, so progress saved while it was hidden
        // appears.
        reloadFirstPage()
    }

    override fun onLoadMore() {
        super.onLoadMore()
        // Pre-increment requests the next page, e.g. after page 1 has loaded this loads page 2.
        loadPage(++page)
    }

    override fun pauseAll() {
        AriaDownloadHandler.getInstance().pauseAll()
    }

    override fun resumeAll() {
        AriaDownloadHandler.getInstance().resumeAll()
    }

    override fun getLayoutRes(): Int {
        return R.layout.default_list_top_layout
    }

    /**
     * url is ignored; each entity becomes a type 1 card. An empty result steps page back so the
     * next onLoadMore asks for the same page again, e.g. page 3 empty sets page to 2 and the next
     * load requests 3. The counter never ends below 0.
     */
    override fun buildCardItems(url: String?): MutableList<CardItemData>? {
        val dataList = ArrayList<CardItemData>()
        entities?.forEach {
            dataList.add(CardItemData(1, it).apply {
                isExpanded = selectMode
            })
        }
        if (dataList.isEmpty()) {
            page--
            if (page == -1) {
                page = 0
            }
        }
        return dataList
    }

    fun setBottomPadding(bottomPadding: Int) {
        mViewHolder?.mRecyclerView?.let {
            it.setPadding(0, 0, 0, bottomPadding)
        }
    }

    /**
     * selectMode is stored even when listHelper or its data is null, but in that case the function
     * returns early and no redraw happens.
     */
    override fun setSelectable(selectable: Boolean) {
        selectMode = selectable
        listHelper?.data?.let { list ->
            list.forEach {
                it.isExpanded = selectable
            }
        } ?: return
        notifyDataSetChanged()
    }

    /**
     * Any status with a known url refreshes that one row; a completed task also reloads page 1.
     */
    override fun onTaskStatusChanged(status: AriaDownloadHandler.AriaTaskStatus?, task: DownloadTask?) {
        task?.entity?.let {
            val index = indexOfUrl(it)
            if (index >= 0) {
                refreshItem(index)
            }
        }
        if (status == AriaDownloadHandler.AriaTaskStatus.onTaskComplete) {//刷新列表
            reloadFirstPage()
        }
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun isHeaderEnabled(): Boolean {
        return false
    }

    override fun getRequestUrl(): String {
        return ""
    }

    override fun isEmptyViewEnabled(): Boolean {
        return false
    }

    /**
     * Type 0 posts EditEvent(true) and checks the card that raised it, type 1 carries a row
     * position to refresh, and type 2 opens a finished download's file.
     */
    override fun onCardItemEvent(type: Int, data: Any?, view: AbsCardItemView?) {
        super.onCardItemEvent(type, data, view)
        when (type) {
            0 -> {
                val cardItemData = data as CardItemData?
                EventBus.getDefault().post(EditEvent(true))//进入编辑模式
                cardItemData?.isSelected = true
                notifyDataSetChanged()
            }
            1 -> {//刷新单条
                refreshItem(data as Int)
            }
            2 -> {//打开已完成的文件
                val e = (data as CardItemData).data as DownloadEntity
                if (e.isComplete) {
                    // The play list holds the video files among the first 100 entries returned by
                    // getDownloadedList, with the chosen file passed alongside it.
                    val entities = AriaDownloadHandler.getInstance().getDownloadedList(1, 100)
                    val dataList = ArrayList<FileCardData>(10).apply {
                        entities.forEach {
                            add(FileCardData.fromPath(it.filePath))
                        }
                    }
                    val playList = dataList.filter {
                        it.isVideo()
                    }.toMutableList()
                    XFileHandler.instance.handleFile(context!!, FileCardData.fromFile(File(e.filePath)), playList)
                }
            }
        }
    }
}
