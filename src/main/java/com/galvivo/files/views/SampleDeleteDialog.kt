/*
 * Shows a delete confirmation dialog with a recycle-bin check box. The box starts from the stored
 * recycle bin setting and flips on each tap, and callers read the final choice through
 * isBinChecked.
 */
package com.galvivo.files.views

import android.content.Context
import com.galvivo.files.model.XFileSetting
import com.galvivo.libfiles.R
import com.galvivo.views.SampleDialog
import com.galvivo.views.widgets.TextDrawableView

class SampleDeleteDialog : SampleDialog {
    constructor(context: Context) : super(context) {}

    override fun initView() {
        super.initView()
        // The box starts from the stored setting each time the view is built.
        updateBinCheckBox(XFileSetting.getInstance().isRecycleBinEnabled())
        var checkBox = findViewById<TextDrawableView>(R.id.bin_check_box)
        // Each tap passes the inverse of the current selection, so the state and its icon flip
        // together.
        checkBox?.setOnClickListener{ updateBinCheckBox(findViewById<TextDrawableView>(R.id.bin_check_box)?.isSelected == false) }
    }

    /**
     * Falls back to true when the layout has no bin_check_box view.
     */
    fun isBinChecked() = findViewById<TextDrawableView>(R.id.bin_check_box)?.isSelected ?: true

    /**
     * Sets the selection first, then picks the selected or unselected icon from the value just
     * set.
     */
    private fun updateBinCheckBox(isSelected: Boolean) {
        findViewById<TextDrawableView>(R.id.bin_check_box)?.isSelected = isSelected
        if(findViewById<TextDrawableView>(R.id.bin_check_box)?.isSelected == true){
            var drawable = context.resources.getDrawable(R.mipmap.x_file_selector_selected)
            findViewById<TextDrawableView>(R.id.bin_check_box)?.setDrawableLeft(drawable)
        }
        else{
            var drawable = context.resources.getDrawable(R.mipmap.x_file_selector_unselected)
            findViewById<TextDrawableView>(R.id.bin_check_box)?.setDrawableLeft(drawable)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.sample_delete_dialog
    }

}
