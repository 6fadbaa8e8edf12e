/*
 * Shows the magnet-link download list and adds the host pager's edit-mode actions on top of
 * FragmentBtDownload. Turning select mode on or off expands or collapses every card, and
 * select-all flags every card. Deleting goes ahead only when at least one card is selected;
 * otherwise a toast is shown. Pause and resume go to the view model, and a card's edit action
 * posts EditEvent(true) and preselects that card.
 */
package com.galvivo.download.bt

import android.os.Message
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.bt.cards.BaseBtFilesCardView
import com.galvivo.bt.download.FragmentBtDownload
import com.galvivo.download.FragmentDownloadHost
import com.galvivo.event.EditEvent
import com.galvivo.tools.R
import com.galvivo.utils.WorkHandler
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.widgets.CommonToast
import org.greenrobot.eventbus.EventBus

/**
 * 磁力链下载
 */

class FragmentDownloadBt : FragmentBtDownload(),WorkHandler.IWorkHandler,IPagerFragment,
    FragmentDownloadHost.OnDownloadPagerListener {

    override fun handleMessage(msg: Message?) {

    }

    fun observeTorrents() {
        // A null helper or null data counts as zero selected, so the error toast is shown instead
        // of deleting.
        val size = listHelper?.data?.filter { item -> (item as CardItemData).isSelected }?.size ?: 0
        if (size > 0) deleteSelected()
        else CommonToast.getInstance().showToast(getString(R.string.download_selected_error_1))
    }

    override fun setSelectable(selected: Boolean) {
        setSelectMode(selected)
        // Select mode is switched even when there is no data; only the expand loop and the refresh
        // are skipped.
        listHelper?.data  ?: return
        // Every card's expanded flag follows the select mode, so all cards open or close together.
        for (i in 0 until listHelper?.data!!.size) (listHelper?.data!![i] as CardItemData).isExpanded = selected
        notifyDataSetChanged()
    }

    override fun selectAll(selected: Boolean) {
        for (i in 0 until listHelper?.data!!.size) (listHelper?.data!![i] as CardItemData).setSelected(selected)
        notifyDataSetChanged()
    }

    override fun pauseAll() {
        viewModel?.pauseAll()
    }

    override fun resumeAll() {
        viewModel?.resumeAll()
    }

    override fun onCardItemEvent(action: Int, data: Any?, view: AbsCardItemView?) {
        super.onCardItemEvent(action, data, view)
        when (action) {
            BaseBtFilesCardView.ACTION_EDIT -> {
                // The cast uses a nullable type, so null data passes through, but a
                // non-CardItemData value throws ClassCastException.
                data as CardItemData?
                EventBus.getDefault().post(EditEvent(true))
                // The card that raised the edit action starts out selected once edit mode begins.
                data?.setSelected(true)
                notifyDataSetChanged()
            }
        }
    }
    override var pagerTag: PagerTag? = null

    /**
     * Left, top and right padding are set to 0; only the bottom takes the given value.
     */
    fun setBottomPadding(padding: Int) {
        mViewHolder?.mRecyclerView?.setPadding(0, 0, 0, padding)
    }
}
