/*
 * Shows a dialog that lists folders as plain text rows, one per entry, in the given order. Tapping
 * a row calls the listener with this dialog and that folder, and this code does not dismiss the
 * dialog itself. Open it through show(), which sets folders and listener on the new instance
 * before the fragment is shown, because onViewCreated reads both when it builds the rows.
 */
package com.galvivo.files

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galvivo.files.model.FileCardData
import com.galvivo.files.views.XFileStyleDialog
import com.galvivo.libfiles.R

/** Lists the given folders; a tap hands the folder (and this dialog) to the listener. */
class XFileSelectorFolderDialog2 : XFileStyleDialog() {

    interface OnFileSelectedListener {
        fun onFileSelected(dialog: XFileStyleDialog?, file: FileCardData)
    }

    private var folders: List<FileCardData> = emptyList()
    private var listener: OnFileSelectedListener? = null

    override fun getContentLayoutId(): Int = R.layout.x_file_selector_dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The up and OK buttons of the shared layout are hidden, so tapping a row is the only way
        // to choose a folder.
        view.findViewById<View>(R.id.tv_up).visibility = View.GONE
        view.findViewById<View>(R.id.tv_ok).visibility = View.GONE
        val list = view.findViewById<LinearLayout>(R.id.layout_folders)
        folders.forEach { folder ->
            list.addView(TextView(context).apply {
                text = folder.fileName
                setPadding(24, 24, 24, 24)
                setOnClickListener { listener?.onFileSelected(this@XFileSelectorFolderDialog2, folder) }
            })
        }
    }

    companion object {
        fun show(manager: FragmentManager, folders: MutableList<FileCardData>, listener: OnFileSelectedListener) {
            XFileSelectorFolderDialog2().apply {
                this.folders = folders
                this.listener = listener
                show(manager, "XFileSelectorFolderDialog2")
            }
        }
    }
}
