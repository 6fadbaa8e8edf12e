/*
 * Shows saved web favorites as a local list with refresh and load-more both off. Loading runs
 * run() on a new thread, which stores the result of WebFavoriteService.queryFavorites(200) in
 * favorites and posts message -1 to a WorkHandler. handleMessage then asks the list helper for a
 * forced request, and buildCardItems turns the stored favorites into cards. Tapping a favorite
 * opens its URL in ActivityWeb.
 */
package com.galvivo.personal

import android.os.Message
import com.galvivo.ToolsCardItemFactory
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.base.BaseListFragment
import com.galvivo.base.BaseListHelper
import com.galvivo.db.WebFavorite
import com.galvivo.db.service.WebFavoriteService
import com.galvivo.tools.R
import com.galvivo.utils.WorkHandler
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag
import com.galvivo.web.ActivityWeb

class FragmentFavWeb : BaseListFragment(), Runnable, WorkHandler.IWorkHandler,
    IPagerFragment {
    private var tag: PagerTag? = null
    private var workHandler: WorkHandler? = null
    override var pagerTag: PagerTag?
        get() = tag
        set(pagerTag) {
            tag = pagerTag
        }

    override fun getLayoutRes(): Int {
        return R.layout.web_favorite_list_fragment
    }

    override fun getCardFactory(): ToolsCardItemFactory {
        return ToolsCardItemFactory.getInstance()
    }

    private var favorites: List<WebFavorite>? = null
    override fun loadData() {
        // The handler must exist before the thread starts, since run() posts to it. startLoading
        // reuses it, so a reload before loadData posts nothing.
        workHandler = WorkHandler(this)
        Thread(this).start()
    }

    override fun getRequestUrl(): String? {
        return null
    }

    override fun getRequestType(): BaseListHelper.RequestType {
        return BaseListHelper.RequestType.REQUEST_LOCAL
    }

    override fun handleMessage(msg: Message) {
        // The message content is not read; any message triggers a forced request.
        val helper = listHelper as BaseListHelper?
        helper?.request(null, true)
    }

    override fun isLoadMoreEnabled() = false

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun buildCardItems(url: String?): MutableList<CardItemData> {
        val cards = mutableListOf<CardItemData>()

        // While favorites is still null an empty list is returned; otherwise each favorite becomes
        // one card that holds it as data.
        if (favorites != null) {
            val lens = favorites!!.size
            for (i in 0 until lens) {
                val data = CardItemData()
                data.position = 3
                data.data = favorites!![i]
                cards.add(data)
            }
        }
        return cards
    }

    override fun onCardItemEvent(position: Int, args: Any, itemView: AbsCardItemView) {
        if (position == 0) {
            ActivityWeb.startWithUrl(context, (args as WebFavorite).siteUrl)
            // When hosted by ActivityFavWeb, that screen closes after the web page is launched.
            if (activity is ActivityFavWeb) {
                activity!!.finish()
            }
        } else if (position == -1) {
            // Event -1 reloads the favorites on a new thread.
            startLoading()
        }
    }

    fun startLoading() {
        Thread(this).start()
    }

    override fun run() {
        favorites = WebFavoriteService.queryFavorites(200);
        workHandler?.sendEmptyMessage(-1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
