/*
 * Shows one file-history entry as a card. bindData takes an XFileHistory from the card data and
 * fills the icon, name and relative time through findView, which caches each lookup by id.
 * initViews wires the clicks: a tap on the card passes the bound entry on with event 2, and the
 * close icon removes that entry's path from XFileHistoryService, then sends event -1. Both
 * handlers read the field that bindData sets, so a bind must come before any click.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.files.filedb.XFileHistory
import com.galvivo.files.filedb.service.XFileHistoryService
import com.galvivo.files.model.FileCardData
import com.galvivo.files.utils.XImageLoader
import com.galvivo.tools.R
import com.galvivo.utils.utils.RelativeDateFormat

class HistoryFileCard(context: Context) : AbsCardItemView(context) {
    private var history: XFileHistory? = null
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.history_file_card
    }

    override fun initViews(view: View?) {
        view?.setOnClickListener(View.OnClickListener { dispatchEvent(2, history) })
        val ivClose = findView(R.id.iv_close) as ImageView?
        ivClose?.setOnClickListener(View.OnClickListener {
            XFileHistoryService.removeHistory(history!!.path)
            dispatchEvent(-1)
        })
    }

    override fun bindData(data: CardItemData?) {
        // The field becomes null when the data or its payload is null, and the !! reads below need
        // a non-null entry.
        history = data?.data as XFileHistory?
        val ivIcon = findView(R.id.iv_icon) as ImageView
        XImageLoader.showCard(ivIcon, FileCardData.fromPath(history!!.path))
        val tvName = findView(R.id.tv_name) as TextView?
        tvName?.text = history!!.name
        val tvTime = findView(R.id.tv_time) as TextView?
        tvTime?.text = RelativeDateFormat.format(history!!.date)
    }

    /**
     * A null result is stored as well, and a stored null counts as a miss, so an id with no view
     * is searched again on every call.
     */
    fun findView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }
}
