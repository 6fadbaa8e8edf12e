/*
 * Shows a title and a text field. Cancel dismisses the dialog; OK never dismisses it and leaves
 * that to onOk, which receives the trimmed text and the dialog.
 */
package com.galvivo.files.views

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galvivo.libfiles.R

/** A dialog asking for a name; OK hands the trimmed text and the dialog to onOk, which dismisses it when the name is taken. */
class XFileInputDialog(context: Context, title: String, private val onOk: (content: String, dialog: XFileInputDialog) -> Unit) : Dialog(context) {

    private val editText: EditText

    init {
        setContentView(R.layout.x_file_input_dialog)
        findViewById<TextView>(R.id.tv_title).text = title
        editText = findViewById(R.id.et_input)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        // Input "  a.txt " reaches onOk as "a.txt", and input of only whitespace arrives as an
        // empty string.
        findViewById<View>(R.id.btn_ok).setOnClickListener { onOk(editText.text.toString().trim(), this) }
    }

    fun setDefaultName(name: String) {
        editText.setText(name)
        // Places the cursor after the given name.
        editText.setSelection(name.length)
    }
}
