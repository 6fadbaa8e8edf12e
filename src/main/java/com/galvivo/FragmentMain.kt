/*
 * Builds the home timeline: a vertical list of files, newest first, with a header card inserted
 * wherever the time group changes. queryFiles asks XFileUtils.listFilesFromMediaStore for page
 * pageIndex, sorts the result and runs each file through createTimeHeader. createTimeHeader keeps
 * the last group seen in lastTimeGroup, which must be reset before each build. updateDataState and
 * onPageVisible both force a refresh instead of re-sorting.
 */
package com.galvivo

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.files.XFileFragment
import com.galvivo.files.XFileUtils
import com.galvivo.files.model.FileCardData
import com.galvivo.tools.R
import com.galvivo.utils.XTimeHelper
import com.galvivo.utils.debug.DLog
import com.galvivo.views.FeedFunctionView
import com.galvivo.views.TimeLineDecoration
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import io.reactivex.Observable

class FragmentMain: XFileFragment(), IPagerFragment {
    // card type 1 is a time header, 0 a file
    override fun getCardType(it: FileCardData): Int {
        return when {
            // Maps cardType 1 to view type 7 and 0 to 8; any other value yields -1000.
            it.cardType == 1 -> 7
            it.cardType == 0 -> 8
            else -> -1000
        }
    }

    private var layoutManager: LinearLayoutManager? = null

    override fun getPageSize(): Int {
        return 500
    }

    /**
     * Stays 0 because nothing in this class changes it, so queryFiles always asks for the first
     * page.
     */
    private var pageIndex = 0

    override var pagerTag: PagerTag? = null
    
    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Created on the first call and reused on every later call.
        layoutManager = layoutManager ?: LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        return layoutManager!!
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_home_main
    }

    override fun getCardFactory(): ToolsCardItemFactory {
        return ToolsCardItemFactory.getInstance()
    }
    
    override fun initView() {
        super.initView()
        mViewHolder.mRecyclerView.addItemDecoration(TimeLineDecoration())

        // Logs the list's measured height five seconds after setup; it does not change the list.
        mViewHolder.mRecyclerView.postDelayed({
            DLog.debug("FragmentMain mViewHolder.mRecyclerView.measuredHeight=${mViewHolder.mRecyclerView.measuredHeight}")
        },5000)

    }

    override fun getHeaderView(): FeedFunctionView {

        return FeedFunctionView(requireContext()).apply {
            setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * -2 is the reset value, so the first file of a build starts a new group unless getTimeGroup
     * returns -2 for it.
     */
    private var lastTimeGroup = -2

    // returns a header card when the file starts a new time group
    private fun createTimeHeader(data: FileCardData):FileCardData?{
        if(lastTimeGroup != XTimeHelper.getTimeGroup(data)){
            lastTimeGroup = XTimeHelper.getTimeGroup(data)
            var headCard = FileCardData()
            headCard.cardType = 1
            // The header carries the lastModified of the file that opened the group, which is the
            // newest file of that group because the list is sorted newest first.
            headCard.cardData = data.lastModified
            return headCard
        }
        return null
    }

    override fun queryFiles(file: FileCardData): Observable<MutableList<FileCardData>>{
        return  XFileUtils.listFilesFromMediaStore(pageIndex,pageSize)
                .map {
                    val resultList = mutableListOf<FileCardData>()

                    if(it.size > 1){
                        it.sortWith (kotlin.Comparator { lhs, rhs ->
                            rhs.lastModified().compareTo(lhs.lastModified())
                        })
                    }
                    // Without this reset, a refresh would carry the last group over from the
                    // previous build and could drop the first header. Example: groups A, A, B give
                    // header, A1, A2, header, B1.
                    lastTimeGroup = -2
                    for (file in it) {
                        val data = FileCardData.fromFile(file)
                        var headCard = createTimeHeader(data)
                        if(null != headCard)
                            resultList.add(headCard)
                        resultList.add(data)
                    }
                    resultList
                }

    }

    // The timeline keeps the order queryFiles built (newest first, each header before its group);
    // the browser's sort by name, size or type would pull the headers apart from their files.
    override fun updateDataState(needRefresh: Boolean) {
        // needRefresh is ignored; a refresh runs whenever the view holder exists.
        if (mViewHolder != null) {
            listHelper?.refresh(true)
        }
    }

    fun onPageVisible(visible: Boolean) {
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
