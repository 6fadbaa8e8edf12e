/*
 * Shows one folder's contents as cards in a RecyclerView, in either a list or a grid. refreshFiles
 * loads the folder through queryFiles and wraps each file in a CardItemData. On the main thread it
 * stores the cards and calls updateDataState, which reads the view settings from XFileConfig,
 * sorts the cards and rebuilds fileList in card order. Going into a folder links it to its parent,
 * and back presses walk that parent chain; each folder also keeps its own scroll position. Card
 * clicks and EventBus file-change events feed into the same refresh path.
 */
package com.galvivo.files

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.adapter.core.ICardItemView
import com.galvivo.base.BaseListFragment
import com.galvivo.files.config.XFileConfig
import com.galvivo.files.event.FileChangedEvent
import com.galvivo.files.model.FileCardData
import com.galvivo.files.views.XFileFastTouchBar
import com.galvivo.libfiles.R
import com.galvivo.utils.utils.BaseSPClass
import com.galvivo.views.IBackListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

open class XFileListFragment : BaseListFragment(), IBackListener {

    // 多选
    private var selectable = true
    // 是否使用缓存
    private var useCache = true

    /**
     * The folder currently shown. Its parent chain acts as the back stack, and it stores the
     * scroll position that is restored after loading.
     */
    private var currentFile = FileCardData()
    /**
     * Set by refreshFiles and cleared in both of its callbacks. While it is true, further
     * refreshes are dropped and back presses are swallowed.
     */
    private var refreshing = false
    private var fileOperateListeners = mutableListOf<OnFileOperateListener>()
    private var cardEventListeners = mutableListOf<OnCardEventListener>()
    /**
     * Replaced as a whole by setCardItems. Every item's data is cast to FileCardData throughout
     * the class.
     */
    private var cardItems = mutableListOf<CardItemData>()
    /**
     * After updateDataState this holds the same files as cardItems, in card order. It is the list
     * handed to onFileClicked.
     */
    private var fileList = mutableListOf<FileCardData>()
    private var inGrid = false
    private var sortType = 0
    /**
     * Kept so that cards built by a later refreshFiles start expanded while selection mode is on.
     */
    private var selectMode = false
    private var linearLayoutManager: LinearLayoutManager? = null
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Used until updateDataState reads the stored count. The grid manager is created once, with
     * whatever count is current at that moment.
     */
    private var gridCount = 4

    /**
     * Only sets the flags and redraws. It does nothing before the RecyclerView exists.
     */
    fun selectAll() {
        if (mViewHolder == null || mViewHolder!!.mRecyclerView == null) return
        cardItems.forEach {
            it.selected = true
        }
        notifyDataSetChanged()
    }

    fun deselectAll() {
        if (mViewHolder == null || mViewHolder!!.mRecyclerView == null) return
        cardItems.forEach {
            it.selected = false
        }
        notifyDataSetChanged()
    }

    /**
     * Collapses the cards but leaves their selected flags unchanged.
     */
    fun exitSelectMode() {
        if (mViewHolder == null || mViewHolder!!.mRecyclerView == null) return
        this.selectMode = false
        cardItems.forEach {
            it.isExpanded = false
        }
        notifyDataSetChanged()
    }

    /**
     * The flag is set before the view check, so cards loaded later still start expanded even if
     * the view was not ready yet.
     */
    fun enterSelectMode() {
        if(!selectable) return
        this.selectMode = true
        if (mViewHolder == null || mViewHolder!!.mRecyclerView == null) return
        cardItems.forEach {
            it.isExpanded = true
        }
        notifyDataSetChanged()
    }

    /**
     * Assumes every card carries a FileCardData and turns its filePath into a File.
     */
    fun getSelectedFiles(): List<File> {
        return cardItems.filter { it.isSelected }.map { File((it.data as FileCardData).filePath) }
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun isCacheEnabled(): Boolean {
        return false
    }

    open fun getGridCount2() : Int{
        return gridCount
    }

    fun getCurrentFile(): FileCardData {
        return currentFile
    }

    fun getCardItems(): List<CardItemData> {
        return cardItems
    }

    protected fun getFileList(): List<FileCardData> {
        return fileList
    }

    /**
     * Only one load runs at a time. A second call made during a load is ignored, not queued.
     */
    open fun refreshFiles() {
        if (refreshing) return
        mViewHolder.mStatusLayout.showLoading()
        refreshing = true
        // This mapping runs on whatever thread queryFiles emits on. It assigns fileList there,
        // before the main-thread callback runs.
        queryFiles(currentFile).map {
            setFileList(it)
            getFileList().map {
                CardItemData().apply {
                    this.position = getCardType(it)
                    this.data = it
                    setExpanded(selectMode)
                }
            }.toMutableList()
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            // On success the new cards replace the old ones, then updateDataState(true) re-types
            // them, sorts them and refreshes through listHelper.
            setRefreshing(false)
            setCardItems(it)
            updateDataState(true)
        }, {
            it.printStackTrace()
            setRefreshing(false)
            setCardItems(mutableListOf())
            updateDataState(true)
        })
    }

    /**
     * Subclasses can override this to supply files from another source. The result must be one
     * emitted list.
     */
    open fun queryFiles(file: FileCardData): Observable<MutableList<FileCardData>> {
        return if (useCache) {
            XFileUtils.listFoldFiles(currentFile)
        } else {
            XFileUtils.listFoldFiles(currentFile)
        }
    }

    fun reloadFiles() {
        saveScrollPosition()
        refreshFiles()
    }

    /**
     * Records the first attached child's adapter position and its top offset into currentFile. For
     * example, position 12 with top -40 is later restored as scrollToPositionWithOffset(12, -40).
     * With no attached children nothing is recorded.
     */
    fun saveScrollPosition() {
        mViewHolder?.mRecyclerView?.let { list ->
            var count = list.layoutManager?.childCount
            if (count != null && count <= 0) {
                count = null
            }
            val firstView = list.layoutManager?.getChildAt(0)
            if (count != null) {
                currentFile.lastPosOffset = firstView?.top ?: 0
                list.layoutManager?.getPosition(firstView!!)?.let {
                    currentFile.lastPos = it
                }
            }
        }
    }

    /**
     * Adding the same listener twice has no effect.
     */
    fun addFileOperateListener(listener: OnFileOperateListener) {
        if (!fileOperateListeners.contains(listener)) {
            fileOperateListeners.add(listener)
        }
    }

    fun removeFileOperateListener(listener: OnFileOperateListener) {
        if (fileOperateListeners.contains(listener)) {
            fileOperateListeners.remove(listener)
        }
    }

    fun addCardEventListener(listener: OnCardEventListener) {
        if (!cardEventListeners.contains(listener)) {
            cardEventListeners.add(listener)
        }
    }

    fun removeCardEventListener(listener: OnCardEventListener) {
        if (cardEventListeners.contains(listener)) {
            cardEventListeners.remove(listener)
        }
    }

    protected fun setFileList(list: MutableList<FileCardData>) {
        this.fileList = list
    }

    /**
     * Chooses one of four view types from two flags: folder or file, and grid or list.
     */
    open fun getCardType(file: FileCardData): Int {
        if (file.isDir && inGrid) {
            return XFileCardItemFactory.getFolderGridType()
        }
        if (file.isDir && !inGrid) {
            return XFileCardItemFactory.getFolderType()
        }
        if (!file.isDir && inGrid) {
            return XFileCardItemFactory.getFileGridType()
        }
        if (!file.isDir && !inGrid) {
            return XFileCardItemFactory.getFileType()
        }
        return XFileCardItemFactory.getFileType()
    }

    fun setRefreshing(refresh:Boolean){
        this.refreshing = refresh
    }

    fun setSelectable(selectable:Boolean){
        this.selectable = selectable
    }

    fun setUseCache(use:Boolean) {
        this.useCache = use
    }


    fun setCurrentFile(file: FileCardData) {
        this.currentFile = file
    }

    override fun getCardFactory(): ICardItemFactory<*, out ICardItemView<*>> {
        return XFileCardItemFactory.getInstance()
    }

    /**
     * Each manager is created lazily and reused. Toggling inGrid switches between the two cached
     * instances.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return if (inGrid) {
            if (gridLayoutManager == null) {
                gridLayoutManager = GridLayoutManager(context, getGridCount2())
            }
            gridLayoutManager!!
        } else {
            if (linearLayoutManager == null) {
                linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
            linearLayoutManager!!
        }
    }

    override fun getRequestUrl(): String? {
        return ""
    }

    /**
     * The scroll restore is posted so it runs after the new items are laid out. GridLayoutManager
     * extends LinearLayoutManager, so the cast succeeds in both modes.
     */
    override fun onLoadFinished() {
        super.onLoadFinished()
        fileOperateListeners.forEach {
            it.onCurrentDirChanged(currentFile)
        }
        mViewHolder.mRecyclerView.post {
            mViewHolder.mRecyclerView?.let { recycler ->
                (recycler.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
                    getCurrentFile().lastPos,
                    getCurrentFile().lastPosOffset
                )
            }
        }
    }

    /**
     * At a folder with no parent it returns false so the host can handle back. During a refresh it
     * consumes the press without moving.
     */
    override fun onBackPressed(): Boolean {
        val parent = currentFile.parent ?: return false
        if (this.refreshing) {
            return true
        }
        currentFile = parent
        refreshFiles()
        return true
    }

    /**
     * Registering here and unregistering in onDestroy keeps file-change events coming for the
     * fragment's whole lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFileChangedEvent(event: FileChangedEvent) {
        // Only the fragment marked visible reacts, so hidden instances do not reload.
        if (!userVisibleHint) return
        exitSelectMode()
        // reloadFiles saves the scroll position first, so the list comes back where it was.
        if (event.keepPosition) {
            reloadFiles()
        } else {
            refreshFiles()
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        refreshFiles()
    }

    override fun onResume() {
        super.onResume()
        // Loads only if nothing has been loaded yet, so returning to the screen keeps the current
        // listing.
        if (cardItems.isEmpty()) {
            refreshFiles()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.x_file_list_fragment
    }

    /**
     * Applies the stored view settings before the base class initialises.
     */
    override fun initData() {
        updateDataState()
        super.initData()
    }

    /**
     * Saving the position before switching stores it in the folder being left, so a back press
     * restores it.
     */
    open fun enterDirectory(file: FileCardData) {
        saveScrollPosition()
        file.parent = currentFile
        currentFile = file
        refreshFiles()
    }

    /**
     * Does not set a parent, so back moves to whatever parent the file already has.
     */
    fun showDirectory(file: FileCardData) {
        currentFile = file
        refreshFiles()
    }

    /**
     * needRefresh picks listHelper.refresh(true) over a plain notifyDataSetChanged.
     */
    open fun updateDataState(needRefresh: Boolean = false) {
        // 显示模式
        inGrid = BaseSPClass.read(XFileConfig()).inGrid
        // 排列顺序
        sortType = BaseSPClass.read(XFileConfig()).sortType
        gridCount = BaseSPClass.read(XFileConfig()).gridCount
        if (mViewHolder == null) return
        mViewHolder?.mRecyclerView?.let {
            it.layoutManager = getLayoutManager()
        }
        cardItems.forEach {
            it.position = getCardType(it.data as FileCardData)
        }
        // 0 sorts by name, 1 by size largest first (the size is negated), 2 by size smallest
        // first, 3 by fileType, and 4 by lastModified newest first. Any other value keeps the
        // loaded order.
        when (sortType) {
            0 -> {
                cardItems.sortBy {
                    (it.data as FileCardData).fileName
                }
            }
            1 -> {
                cardItems.sortBy {
                    -(it.data as FileCardData).fileSize
                }
            }
            2 -> {
                cardItems.sortBy {
                    (it.data as FileCardData).fileSize
                }
            }
            3 -> {
                cardItems.sortBy {
                    (it.data as FileCardData).fileType
                }
            }
            4 -> {
                cardItems.sortByDescending {
                    (it.data as FileCardData).lastModified
                }
            }
        }
        // Kotlin's sortBy is stable, so this second pass moves folders ahead of files and keeps
        // the order inside each group. Example: with sort 0, the items "b.txt", "a/", "c/" become
        // "a/", "b.txt", "c/" and then "a/", "c/", "b.txt".
        fileList.clear()
        cardItems.sortBy {
            !(it.data as FileCardData).isDir
        }
        cardItems.forEach {
            fileList.add(it.data as FileCardData)
        }
        if(needRefresh){
            listHelper?.refresh(true)
        }else{
            notifyDataSetChanged()
        }
    }


    fun setCardItems(list: MutableList<CardItemData>) {
        cardItems = list
    }

    interface OnFileOperateListener {
        fun onFileClicked(file: FileCardData, selectedItems: List<FileCardData>)
        fun onCurrentDirChanged(file: FileCardData)
    }

    interface OnCardEventListener {
        fun onCardEvent(what: Int, obj: Any?, view : AbsCardItemView?)
    }

    /**
     * Code 0 clears any selection, selects the given card and enters selection mode. Code 2 opens
     * the item, whose data may be a FileCardData or a path string. Every event is then passed on
     * to cardEventListeners.
     */
    override fun onCardItemEvent(what: Int, data: Any?, view: AbsCardItemView?) {
        super.onCardItemEvent(what, data, view)
        when (what) {
            0 -> {
                if (selectable) {
                    deselectAll()
                    (data as? CardItemData)?.isSelected = true
                    enterSelectMode()
                }
            }
            1 -> {
            }
            2 -> {
                val card = if (data is FileCardData) {
                    data
                } else {
                    FileCardData.fromPath(data as String)
                }
                // A folder is navigated into. A file is reported to listeners together with the
                // whole current fileList.
                if (card.isDir) {
                    enterDirectory(card)
                } else {
                    fileOperateListeners.forEach {
                        it.onFileClicked(card, fileList)
                    }
                }
            }
            else -> {
            }
        }
        cardEventListeners.forEach {
            it.onCardEvent(what, data, view)
        }
    }

    override fun initView() {
        val touchBar = view?.findViewById<XFileFastTouchBar>(R.id.touch_bar)
        // Dragging the touch bar maps a fraction to a position. For example, 200 cards at progress
        // 0.25 scroll to position 50.
        touchBar?.mOnFastTouchListener = (object : XFileFastTouchBar.OnFastTouchListener{
            override fun onProgress(progress: Float) {
                mViewHolder.mRecyclerView?.let { recycler ->
                    (recycler.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset((getCardItems().size * progress).toInt(), 0)
                }
            }
        }
        )
        // Sets the layout manager here because updateDataState returns early while the view holder
        // is missing.
        mViewHolder?.mRecyclerView?.let {
            it.layoutManager = getLayoutManager()
        }
        // Does the reverse of the touch bar mapping: a first visible position of 50 out of 200
        // cards sets the bar to 0.25.
        mViewHolder.mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mViewHolder.mRecyclerView?.let { recycler ->
                    (recycler.layoutManager as? LinearLayoutManager)?.let { linearLayoutManager ->
                        val currentPosition = linearLayoutManager.findFirstVisibleItemPosition().toFloat()
                        val maxProgress = getCardItems().size.toFloat()
                        val progress = currentPosition/maxProgress
                        view?.findViewById<XFileFastTouchBar>(R.id.touch_bar)?.setProgress(progress)
                    }
                }
            }
        })
        // Subclasses can return false from shouldAutoLoad and call refreshFiles or showDirectory
        // themselves.
        if (shouldAutoLoad()) {
            refreshFiles()
        }
    }

    open fun shouldAutoLoad(): Boolean {
        return true
    }

    /**
     * Empty hooks that subclasses may override.
     */
    open fun onBeforeLoad() {
    }

    open fun onAfterLoad() {
    }

    /**
     * Ignores the response and returns the cards loaded by refreshFiles.
     */
    override fun buildCardItems(response: String?): List<CardItemData>? {
        return cardItems
    }

}
