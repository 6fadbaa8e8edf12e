/*
 * Shows download lists as pages of a pager, with a title indicator and a pop-up menu of bulk
 * actions. setupPages registers for sticky SwitchDownloadEvent, builds a FragmentDownloadAria page
 * and a FragmentDownloadBt page, then reapplies the current selection mode. Each switch event
 * stores tabMode and pushes the selectable state to every page through OnDownloadPagerListener.
 * Menu choices either fan resume or pause out to the pages, or open download settings, a file
 * browser at the download path, or the torrent screen.
 */
package com.galvivo.download

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.galvivo.ActivityTab
import com.galvivo.FragmentBrowser
import com.galvivo.FragmentTorrent
import com.galvivo.anim.AnimUtils
import com.galvivo.download.aria.FragmentDownloadAria
import com.galvivo.download.bt.FragmentDownloadBt
import com.galvivo.event.SwitchDownloadEvent
import com.galvivo.personal.setting.FragmentSettingDownload
import com.galvivo.tools.R
import com.galvivo.utils.BaseConst
import com.galvivo.views.fragment.PagerHostFragment
import com.galvivo.views.fragment.PagerIndexHelper
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.fragment.PagerTitleScroller
import com.galvivo.views.popmenu.PopMenuManager
import com.galvivo.views.popmenu.PopMenuView
import kotlinx.android.synthetic.main.fragment_download_host.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class FragmentDownloadHost : PagerHostFragment<DownloadTitleView>(), PagerIndexHelper.OnCovertCallback {

    /**
     * Contract the host drives on its pages; every entry in pagerFragments must implement it,
     * because setSelectable casts each page without checking.
     */
    interface OnDownloadPagerListener {
        fun setSelectable(selectable: Boolean)
        fun selectAll(selected: Boolean)

        fun pauseAll()

        fun resumeAll()
    }

    private val indexHelper = PagerIndexHelper()
    /**
     * 0 or 1, written only by onSwitchDownloadEvent; any nonzero value means pages are selectable.
     */
    private var tabMode: Int = 0
    override fun setupPages() {
        // EventBus throws if an already registered subscriber registers again, so a repeated
        // setupPages skips registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Cleared first so a rebuild replaces the pages instead of appending duplicates.
        pagerFragments.clear()//本地下载列表
        var pagerList: IPagerFragment = FragmentDownloadAria()
        pagerList.pagerTag = PagerTag(getString(R.string.download_title_1), -1)
        pagerFragments.add(pagerList)
        pagerList = FragmentDownloadBt()
        pagerList.pagerTag = PagerTag(getString(R.string.download_title_2), 0)
        pagerFragments.add(pagerList)
        setPagerFragments(pagerFragments)
        iv_more?.setOnClickListener {
            AnimUtils.bounce(it)
            showPopMenu(it)
        }
        iv_add?.setOnClickListener {
            AnimUtils.bounce(it)
            DialogDownloadAdd(requireActivity()).show()
        }
        // Reapplies the mode that a sticky event may have set during registration above, since the
        // new tabs were not yet in pagerFragments at that point.
        setSelectable(tabMode != 0)
        // The add button stays hidden when this host lives inside ActivityTab.
        if (activity is ActivityTab) {
            iv_add?.visibility = View.GONE
        }
    }

    fun setSelectable(selectable: Boolean) {
        for (pagerFragment in pagerFragments) {
            (pagerFragment as OnDownloadPagerListener).setSelectable(selectable)
        }
    }

    /**
     * Only the two known page types receive padding; any other page type is skipped.
     */
    fun propagateBottomPadding(bottomPadding: Int) {
        for (pagerFragment in pagerFragments) {
            when (pagerFragment) {
                is FragmentDownloadAria -> pagerFragment.setBottomPadding(bottomPadding)
                is FragmentDownloadBt -> pagerFragment.setBottomPadding(bottomPadding)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in setupPages.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Being sticky, the last posted event is delivered as soon as registration happens. For
     * example, isBt true sets tabMode to 1 and makes every page selectable, while any other event
     * resets to 0 and non-selectable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSwitchDownloadEvent(e: SwitchDownloadEvent) {
        when {
            e.isBt -> {
                tabMode = 1
                setSelectable(true)
            }
            else -> {
                tabMode = 0
                setSelectable(false)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_download_host
    }

    /**
     * Hands the scroll state to indexHelper, then has it compute indicator rectangles with this
     * fragment as the callback.
     */
    override fun onIndexDraw(scroller: PagerTitleScroller<*>?, canvas: Canvas?, position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        indexHelper.setState(scroller, canvas, position, positionOffset)
        indexHelper.computeIndicatorRects(this)
    }

    private var linePaint: Paint? = null
    override fun onIndicatorRect(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        // The paint is built on the first draw and reused for later frames.
        if (linePaint == null) {
            linePaint = Paint().apply {
                color = resources.getColor(R.color.color_blue)
                strokeWidth = 2f * density
                isAntiAlias = true
                strokeCap = Paint.Cap.ROUND
            }
        }
        // Integer midpoint of the tab, e.g. left 100 and right 201 give x 150; the line spans 14
        // density units each side and sits 3 density units below top.
        var x = (left + (right - left) / 2).toFloat()
        canvas.drawLine(x - 14 * density, top.toFloat() + 3 * density, x + 14 * density, top.toFloat() + 3 * density, linePaint!!)
    }

    private fun showPopMenu(view: View) {
        val menuList = ArrayList<String>().apply {
            add(getStringRes(R.string.download_menu_start_all))
            add(getStringRes(R.string.download_menu_pause_all))
            add(getStringRes(R.string.download_menu_setting))
            add(getStringRes(R.string.download_menu_open_file))
            add(getStringRes(R.string.download_menu_scan_bt))
        }
        PopMenuManager.instance.showMenu(view, menuList, object : PopMenuView<String>(requireContext()) {
            override fun getLayoutResId(): Int {
                return R.layout.download_popmenu_layout
            }
        }, object : PopMenuManager.OnItemClickListener<String> {
            override fun onItemClick(view: View, data: String, pos: Int) {
                // pos follows the order of menuList above, so reordering that list means
                // reordering these cases.
                when (pos) {
                    0 -> {//全部开始
                        // Pages that don't implement OnDownloadPagerListener are skipped here,
                        // unlike in setSelectable.
                        pagerFragments?.forEach {
                            when (it) {
                                is OnDownloadPagerListener -> it.resumeAll()
                            }
                        }
                    }
                    1 -> {//全部暂停
                        pagerFragments?.forEach {
                            when (it) {
                                is OnDownloadPagerListener -> it.pauseAll()
                            }
                        }
                    }
                    2 -> {
                        FragmentSettingDownload.start(requireContext())
                    }
                    3 -> {//打开文件
                        FragmentBrowser.start(context, BaseConst.getDownloadPath())
                    }
                    4 -> {
                        FragmentTorrent.launch(requireContext())
                    }
                }
            }
        })
    }
}
