/*
 * Shows a single relative time. bindData expects a FileCardData whose cardData holds epoch
 * milliseconds as a Long. setTime formats that value with RelativeDateFormat and writes it into
 * the time text view, which it finds through the cached findView.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.TextView

import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.files.model.FileCardData
import com.galvivo.tools.R
import com.galvivo.utils.utils.RelativeDateFormat

import java.util.Date

class TimeInfoCard(context: Context) : AbsCardItemView(context) {
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.time_info_card
    }

    private var fileData: FileCardData? = null

    override fun initViews(view: View?) {
    }

    override fun bindData(data: CardItemData?) {
        fileData = data?.data as FileCardData?
        val t = fileData?.cardData as Long?
        if (t != null) {
            setTime(t)
        }

    }

    private fun setTime(t: Long) {
        val tv = findView(R.id.tv_time_info) as TextView?
        tv?.text = RelativeDateFormat.format(Date(t))
    }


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
