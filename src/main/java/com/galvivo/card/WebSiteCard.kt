/*
 * One card for two row types: bindData reads the name and URL from whichever row it holds, and the
 * delete button removes that row from its own table before telling the list.
 */
package com.galvivo.card

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.db.WebFavorite
import com.galvivo.db.WebHistory
import com.galvivo.db.service.WebFavoriteService
import com.galvivo.db.service.WebHistoryService
import com.galvivo.tools.R

/**
 * A visited page (WebHistory, view type 5) or a web favourite (WebFavorite, view type 3): a tap
 * sends event 0 with the row; the delete button removes the row from its table and sends event -1.
 */
class WebSiteCard(context: Context) : AbsCardItemView(context) {
    private var site: Any? = null

    override fun getLayoutId() = R.layout.web_site_card

    override fun initViews(root: View?) {
        setOnClickListener { dispatchEvent(0, site) }
        findViewById<View>(R.id.iv_close).setOnClickListener {
            // Rows are deleted by siteUrl; data of any other type deletes nothing but still sends
            // -1, so the list hears of it either way.
            when (val row = site) {
                is WebHistory -> WebHistoryService.removeHistory(row.siteUrl)
                is WebFavorite -> WebFavoriteService.removeFavorite(row.siteUrl)
            }
            dispatchEvent(-1, site)
        }
    }

    override fun bindData(data: CardItemData?) {
        site = data?.data
        // Any other data leaves both values null, so both texts end up empty.
        val (name, url) = when (val row = site) {
            is WebHistory -> row.siteName to row.siteUrl
            is WebFavorite -> row.siteName to row.siteUrl
            else -> null to null
        }
        // A page without a name shows its URL on both lines.
        findViewById<TextView>(R.id.tv_name).text = if (TextUtils.isEmpty(name)) url else name
        findViewById<TextView>(R.id.tv_info).text = url
    }
}
