/*
 * A list card that stores a CardItemData and its FileCardData payload, and turns taps, long
 * presses, switch toggles and option-button clicks into dispatchEvent codes.
 * bindData(CardItemData) unwraps the payload and hands it to the subclass's
 * bindData(FileCardData). It then sets the check switch and the option button from isExpanded and
 * isSelected. Every handler reads the item stored by the last bindData, so it acts on whatever
 * item the card was most recently bound to. initViews fetches the switch and option views through
 * overridable getters.
 */
package com.galvivo.files.card

import android.content.Context
import android.view.View
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.files.model.FileCardData
import com.galvivo.libfiles.R
import com.galvivo.views.widgets.SwitchImageView

abstract class XFileBaseCard(context: Context) : AbsCardItemView(context), View.OnClickListener, View.OnLongClickListener, SwitchImageView.OnSwitcherListener {

    private var itemData: CardItemData? = null
    private var fileData: FileCardData? = null
    private var switchView: SwitchImageView? = null
    private var optView: View? = null

    init {
        setOnClickListener(this)
        setOnLongClickListener(this)
    }

    protected var mData: CardItemData?
        get() = itemData
        set(value) {
            this.itemData = value
        }

    protected var mFileData: FileCardData?
        get() = fileData
        set(value) {
            this.fileData = value
        }

    open fun getOptView(): View? {
        return findViewById(R.id.iv_opt)
    }

    open fun getSwitchView(): SwitchImageView? {
        return findViewById(R.id.switch_check)
    }

    /**
     * In expanded mode a tap flips isSelected, dispatches 1 with the view type and redraws the
     * switch; otherwise it dispatches 2 with the file payload. Before any bind it does nothing.
     */
    override fun onClick(view: View?) {
        val data: CardItemData = itemData ?: return
        if (data.isExpanded) {
            data.isSelected = !data.isSelected
            dispatchEvent(1, itemData?.viewType)
            setCheckedState(data.isSelected)
        } else {
            dispatchEvent(2, fileData)
        }
    }

    /**
     * Dispatches 0 when collapsed and 3 when expanded, and always consumes the press. It needs
     * bindData to have stored a non-null item first, or the !! throws.
     */
    override fun onLongClick(view: View?): Boolean {
        if (!itemData!!.isExpanded) {
            dispatchEvent(0, itemData)
        } else {
            dispatchEvent(3, itemData)
        }
        return true
    }

    override fun initViews(view: View?) {
        switchView = getSwitchView()
        optView = getOptView()

        switchView?.setOnSwitcherListener(this)
        optView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dispatchEvent(0, mData)
            }
        })
    }

    /**
     * With null data the subclass bindData is skipped, so the views keep their previous text; the
     * check is hidden and unchecked, and the option button is shown.
     */
    override fun bindData(data: CardItemData?) {
        this.itemData = data
        this.fileData = data?.data as FileCardData?
        fileData?.let { bindData(it) }
        setCheckVisible(data != null && data.isExpanded)
        setCheckedState(itemData?.isSelected == true)
        // The option button and the check switch are shown in turn: expanded shows the switch and
        // hides the button.
        optView?.visibility = if (data != null && data.isExpanded) View.GONE else View.VISIBLE
    }

    abstract fun bindData(fileData: FileCardData)

    open fun setCheckVisible(expanded: Boolean) {

    }

    open fun setCheckedState(isSelected: Boolean) {

    }

    /**
     * Same path as an expanded tap, but the new state comes from the switch instead of a toggle.
     */
    override fun onSwitch(isOpen: Boolean) {
        itemData?.isSelected = isOpen
        dispatchEvent(1, itemData?.viewType)
        setCheckedState(itemData?.isSelected == true)
    }

    companion object

}
