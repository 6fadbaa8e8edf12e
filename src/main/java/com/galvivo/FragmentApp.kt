/*
 * Shows installed apps as cards in a vertical list, each built from an app's apk path and carrying
 * its XAppInfoParser.AppInfo in cardData. queryFiles loads the app list on an IO scheduler, keeps
 * the cards that match filterType and sorts them by name. initView hides several operate-menu
 * entries and wires the tv_chose_loc view to a pop menu. The chosen position becomes filterType
 * before the list is refreshed, so the menu order and the branches of matchesFilterType must stay
 * aligned.
 */
package com.galvivo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.files.XFileFragment2
import com.galvivo.files.XFileHandler
import com.galvivo.files.XFileListFragment
import com.galvivo.files.model.FileCardData
import com.galvivo.files.utils.XAppInfoParser
import com.galvivo.tools.R
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.popmenu.PopMenuManager
import com.galvivo.views.widgets.TextDrawableView
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import android.view.View

/**
 * APP程序页面
 */
class FragmentApp : XFileFragment2(), XFileListFragment.OnFileOperateListener, IPagerFragment {
    override var pagerTag: PagerTag? = null
    /**
     * Index of the chosen pop menu entry, from 0 to 4; 0 keeps every app, and any value outside
     * the matched branches also keeps every app.
     */
    private var filterType: Int = 0

    override fun onCurrentDirChanged(file: FileCardData) {
    }

    override fun enterDirectory(file: FileCardData) {
    }

    override fun onFileClicked(file: FileCardData, fileList: List<FileCardData>) {
        XFileHandler.instance.handleFile(context!!, file, fileList)
    }

    override fun getCardType(it: FileCardData): Int {
        // Every card gets the same fixed type, whether or not it is a directory.
        return 11
    }

    override fun getLayoutRes(): Int {
        return R.layout.file_fragment_app
    }

    override fun queryFiles(file: FileCardData): Observable<MutableList<FileCardData>> {
        return Observable.create<MutableList<FileCardData>> {
            // Runs when subscribed, on the Schedulers.io thread set below, and emits the whole
            // list once, followed by onComplete.
            val list = XAppInfoParser.getAppInfoList(context)
            val dataList = ArrayList<FileCardData>()
            for (app in list) {
                val card = FileCardData.fromPath(app.apkPath)
                // matchesFilterType casts cardData to AppInfo, so every card must carry its
                // AppInfo before filtering.
                card.cardData = app
                dataList.add(card)
            }
            val filterData = dataList.filter {
                matchesFilterType(it)
            }
            // o2 is compared to o1, so names come out in reverse order: b.apk comes before a.apk.
            val sortData = filterData.sortedWith(Comparator { o1, o2 ->
                compareValues(o2.fileName, o1.fileName)
            })

            // 发射结果
            it.onNext(sortData.toMutableList())
            it.onComplete()
        }.subscribeOn(Schedulers.io())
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
        operateMenu?.apply {
            fileNewFold?.visibility = View.GONE
            fileRecover?.visibility = View.GONE
            fileDelete?.visibility = View.GONE
            fileMove?.visibility = View.GONE
            fileRename?.visibility = View.GONE
        }
        val choseLoc = view?.findViewById<TextDrawableView>(R.id.tv_chose_loc)
        // Menu positions 0 to 4 follow the order in which the five strings are added below.
        choseLoc?.setOnClickListener {v->
            PopMenuManager.instance.apply {
                showMenu(v, ArrayList<String>().apply {
                    add(getStringRes(R.string.app_file_all_type))
                    add(getStringRes(R.string.app_file_user_type))
                    add(getStringRes(R.string.app_file_sys_type))
                    add(getStringRes(R.string.app_file_inside_type))
                    add(getStringRes(R.string.app_file_sd_type))
                }, object : PopMenuManager.OnItemClickListener<String> {
                    override fun onItemClick(view: View, data: String, position: Int) {
                        val choseLoc = this@FragmentApp.view?.findViewById<TextDrawableView>(R.id.tv_chose_loc)
                        choseLoc?.setText(data)
                        // Set before refreshFiles so that any query it starts reads the new
                        // filter; picking position 2 then keeps only cards whose isUserApp is
                        // false.
                        filterType = position
                        refreshFiles()
                    }
                })
            }
        }
    }

    override fun getCardFactory(): ToolsCardItemFactory {
        return ToolsCardItemFactory.getInstance()
    }


    private fun matchesFilterType(card: FileCardData): Boolean {
        val appInfo = (card.cardData as XAppInfoParser.AppInfo)
        return when (this.filterType) {
            0 -> true
            1 -> appInfo.isUserApp
            2 -> !appInfo.isUserApp
            3 -> !appInfo.isSdCard
            4 -> appInfo.isSdCard
            else -> true
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
