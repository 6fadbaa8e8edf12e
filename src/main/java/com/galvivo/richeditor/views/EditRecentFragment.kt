/*
 * Shows the recently edited files from the edit history store as a list and reports which file the
 * user picks. initView loads every history entry on an IO thread, stores it in histories, then
 * refreshes the list helper on the main thread. buildCardItems turns each stored entry into a file
 * card, so the list stays empty until that load delivers. Tapping a row makes it the only selected
 * row, passes its file to clickListener, refreshes the list and asks the listener to dismiss.
 * Tapping the mask view also dismisses, and onDestroy clears the pending load.
 */
package com.galvivo.richeditor.views

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.base.BaseListFragment
import com.galvivo.base.BaseListHelper
import com.galvivo.editor.R
import com.galvivo.files.model.FileCardData
import com.galvivo.files.utils.XImageLoader
import com.galvivo.richeditor.editordb.EditHistory
import com.galvivo.richeditor.editordb.service.EditHistoryService
import com.galvivo.utils.utils.RelativeDateFormat
import com.galvivo.utils.utils.StringUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

class EditRecentFragment : BaseListFragment() {

    /**
     * Set by the host; every callback is skipped while this is null.
     */
    var clickListener: OnEditClickListener? = null
    /**
     * Null until the background load delivers; until then buildCardItems returns an empty list.
     */
    private var histories: List<EditHistory>? = null
    private val disposables = CompositeDisposable()

    /**
     * Rebuilds cards from the histories already held; it does not read the history store again.
     */
    fun reloadList() {
        listHelper.refresh(true)
    }

    override fun initView() {
        // Read the edit history off the main thread, then refresh the list on the main thread
        disposables.add(Flowable.fromPublisher<List<EditHistory>> { subscriber ->
            subscriber.onNext(EditHistoryService.getAllHistory())
            // Emits exactly one list and then completes, so the subscribe block runs once per
            // initView call.
            subscriber.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    histories = it
                    // The refresh must come after the assignment so that buildCardItems sees the
                    // loaded entries.
                    listHelper.refresh(true)
                })
        view?.findViewById<View>(R.id.view_mask)?.setOnClickListener {
            clickListener?.onDismiss()
        }
    }

    override fun getCardFactory(): ICardItemFactory<CardItemData, AbsCardItemView> {
        return object : ICardItemFactory<CardItemData, AbsCardItemView> {
            override fun createView(context: Context?, type: Int): AbsCardItemView {
                return RecentFileCard()
            }
        }
    }

    override fun getRequestUrl() = null

    override fun getLayoutRes(): Int {
        return R.layout.edit_recent_fragment
    }

    override fun getRequestType(): BaseListHelper.RequestType {
        return BaseListHelper.RequestType.REQUEST_LOCAL
    }

    /**
     * The argument is not used. One card is made per history entry, in the order getAllHistory
     * returned them; for example, three stored paths give three cards.
     */
    override fun buildCardItems(s: String?): MutableList<CardItemData> {
        val list = ArrayList<CardItemData>()
        histories?.forEach {
            val data = CardItemData()
            data.data = FileCardData.fromPath(it.path)
            list.add(data)
        }
        return list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the pending load here stops its callback from touching the list after the
        // fragment is destroyed.
        disposables.clear()
    }

    interface OnEditClickListener {
        fun onFileSelected(fileData: FileCardData?)
        fun onDismiss()
    }

    /**
     * Declared inner so the card can reach the fragment's listHelper and clickListener.
     */
    inner class RecentFileCard : AbsCardItemView(this@EditRecentFragment.context), View.OnClickListener {

        var fileData: FileCardData? = null
        var tv_name: TextView? = null
        var tv_info: TextView? = null
        var tv_time: TextView? = null
        var iv_icon: ImageView? = null
        var layout_root: View? = null
        /**
         * Kept so that onClick can set this row's selected flag and rebind it.
         */
        var cardData: CardItemData? = null

        override fun getLayoutId(): Int {
            return R.layout.recent_file_card
        }

        override fun initViews(view: View?) {
            view?.setOnClickListener(this)
            tv_name = view?.findViewById(R.id.tv_name)
            tv_info = view?.findViewById(R.id.tv_info)
            tv_time = view?.findViewById(R.id.tv_time)
            iv_icon = view?.findViewById(R.id.iv_icon)
            layout_root = view?.findViewById(R.id.layout_root)
        }

        /**
         * fileSize and lastModified are read with !!, so the card data must be a FileCardData with
         * both values set.
         */
        override fun bindData(data: CardItemData?) {
            cardData = data
            fileData = data?.data as FileCardData?
            XImageLoader.showCard(iv_icon!!, fileData)
            tv_name?.text = fileData?.fileName
            tv_info?.text = StringUtils.formatFileSize(fileData?.fileSize!!)
            tv_time?.text = RelativeDateFormat.format(Date(fileData?.lastModified!!))
            // Search highlighting is applied only when search data is present.
            if (!TextUtils.isEmpty(fileData?.searchData)) {
                StringUtils.highlightText(tv_name, fileData?.searchData)
            }
            // A missing selected flag counts as unselected.
            layout_root?.isSelected = data?.selected ?: false
        }

        /**
         * Single selection: if row 2 was selected and row 4 is tapped, every flag is cleared
         * first, so only row 4 ends up selected.
         */
        override fun onClick(v: View?) {
            listHelper?.data?.forEach {
                it.selected = false
            }
            cardData?.selected = true
            clickListener?.onFileSelected(fileData)
            // Rebinds this row right away so its selected state shows before the whole list
            // refreshes.
            bindData(cardData)
            listHelper.refresh(true)
            clickListener?.onDismiss()
        }

    }
}
