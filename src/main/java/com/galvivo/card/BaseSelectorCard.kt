/*
 * A base list card with two modes that follow the item's isExpanded flag. In normal mode, a click
 * or long click dispatches an event carrying the item data. In expanded mode, a click toggles
 * isSelected and a long click dispatches a separate event. Subclasses override setSelectable and
 * setChecked to show the mode, while the option icon is hidden in expanded mode.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.libfiles.R

abstract class BaseSelectorCard(context: Context) : AbsCardItemView(context), View.OnClickListener,
    View.OnLongClickListener {
    protected var mData: CardItemData? = null
    protected var iv_opt: ImageView? = null

    init {
        setOnClickListener(this)
        setOnLongClickListener(this)
    }

    override fun initViews(itemView: View?) {
        iv_opt = findViewById(R.id.iv_opt)
        // The option icon dispatches the same action code as a long click in normal mode.
        iv_opt?.setOnClickListener { dispatchEvent(getLongClickAction(), mData) }
    }

    override fun bindData(data: CardItemData?) {
        mData = data
        val isExpand = data?.isExpanded == true
        setSelectable(isExpand)
        setChecked(data?.isSelected == true)

        iv_opt?.visibility = if (isExpand) View.GONE else View.VISIBLE
    }

    open fun setSelectable(selectable: Boolean) {

    }

    open fun setChecked(checked: Boolean) {

    }

    override fun onClick(v: View?) {
        if (mData == null) return
        if (mData!!.isExpanded) {
            mData!!.isSelected = !mData!!.isSelected
            // The check event carries the view type instead of the item data.
            dispatchEvent(ACTION_CHECK, mData?.viewType)
            setChecked(mData!!.isSelected)
        } else {
            dispatchEvent(ACTION_CLICK, mData)
        }
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    override fun onLongClick(v: View?): Boolean {
        if (!mData!!.isExpanded) {
            dispatchEvent(ACTION_LONG_CLICK, mData)
        } else {
            dispatchEvent(ACTION_LONG_CHECK, mData)
        }
        return true
    }

    companion object {
        private val ACTION_LONG_CLICK = 0
        private var ACTION_CHECK = 1
        private var ACTION_CLICK = 2
        private var ACTION_LONG_CHECK = 3

        fun getLongClickAction(): Int {
            return ACTION_LONG_CLICK
        }
    }
}
