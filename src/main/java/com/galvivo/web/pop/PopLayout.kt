/*
 * Shows a collapsible list of unique URLs as cards, with a rolling counter of how many are held.
 * Callers push URLs through addUrl, which skips any URL already listed, appends a card wrapping
 * the UrlModel, notifies the adapter, then scrolls to the new card and refreshes the counter.
 * buildCardItems returns the same cardItems list this class changes, so the base list sees each
 * addition and clear. Tapping the counter hides or shows the list; reset empties it and asks the
 * list helper again.
 */
package com.galvivo.web.pop

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.ToolsCardItemFactory
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.BaseListLayout
import com.galvivo.tools.R
import com.galvivo.views.widgets.RollingNumberTextView
import com.galvivo.web.UrlModel

class PopLayout(context: Context?, attrs: AttributeSet?): BaseListLayout(context, attrs) {

    /**
     * Created lazily by getView.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val cardItems = mutableListOf<CardItemData>()

    override fun setupViews() {
        listHelper.request(null, true)
        (getView(R.id.tv_info) as RollingNumberTextView?)?.let {
            // Starts the counter from zero so the first setNumber animates up from it.
            it.currentNumber = 0
        }
        (getView(R.id.tv_info) as RollingNumberTextView?)?.setDecorateContent(
            getString(R.string.sniffer_count_info)
        )
        updateCountView()
        (getView(R.id.tv_info) as RollingNumberTextView?)?.setOnClickListener {
            // When the list is hidden, iv_index is marked selected; showing the list clears that.
            if ((getView(R.id.recycler_view) as RecyclerView).visibility == View.GONE) {
                (getView(R.id.recycler_view) as RecyclerView).visibility = View.VISIBLE
                (getView(R.id.iv_index) as ImageView?)?.isSelected = false
            } else {
                (getView(R.id.recycler_view) as RecyclerView).visibility = View.GONE
                (getView(R.id.iv_index) as ImageView?)?.isSelected = true
            }
        }
    }

    private fun updateCountView() {
        // Posted, so the count is read when the runnable runs, after any pending changes to
        // cardItems.
        post {
            if (cardItems != null) {
                (getView(R.id.tv_info) as RollingNumberTextView?)?.setNumber(cardItems.size, true)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_layout_n
    }

    override fun getRequestUrl(): Nothing? {
        return null
    }

    fun reset() {
        cardItems.clear()
        listHelper.request(null, true)
        updateCountView()
    }


    override fun buildCardItems(keyWords: String?): MutableList<CardItemData> {
        return cardItems
    }

    override fun getCardFactory(): ToolsCardItemFactory {
        return ToolsCardItemFactory.getInstance()
    }

    override fun getLayoutManager(): LinearLayoutManager {
        // With reverseLayout set, index 0 sits at the bottom and the newest, last-added card sits
        // at the top.
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
    }

    fun addUrl(urlModel: UrlModel) {
        // Every card's data is cast to UrlModel, so only UrlModel items may be placed in
        // cardItems; TextUtils.equals also counts two null urls as equal.
        val existing = cardItems.firstOrNull {
            TextUtils.equals(
                (it.data as UrlModel).url,
                urlModel.url
            )
        }
        if (existing == null) {
            CardItemData().apply {
                position = 12
                data = urlModel
            }.also {
                cardItems.add(it)
            }
            if (cardItems.isNotEmpty()) {
                listHelper.adapter.notifyItemInserted(cardItems.size - 1)
                // Scrolling and the count update wait until the RecyclerView has handled the
                // insert.
                mViewHolder.mRecyclerView.post {
                    mViewHolder.mRecyclerView.scrollToPosition(cardItems.size - 1)
                    listHelper.adapter.notifyItemChanged(cardItems.size - 1, 1)
                    updateCountView()
                }
            }
        }
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun isEmptyViewEnabled(): Boolean {
        return false
    }


    override fun isRefreshEnabled(): Boolean {
        return false
    }

    // Looks a child view up once and caches it by id
    fun getView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // A null lookup is stored but still null, so a missing id is searched for again on every
        // call.
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

}
