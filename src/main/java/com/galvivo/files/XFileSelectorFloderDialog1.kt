/*
 * Single-folder chooser built on XFileStyleDialog. show sets the title and listener, onViewCreated
 * wires the buttons and lists the starting folder, and each openFolder call rebuilds the rows from
 * disk. currentFolder is the only state, and Up, row taps and Choose all read or move it.
 */
package com.galvivo.files

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galvivo.files.views.XFileStyleDialog
import com.galvivo.libfiles.R
import java.io.File

/**
 * Folder picker: starts at the external storage root, a tap on a folder opens it, "Up" goes to
 * the parent, and "Choose" hands the open folder to the listener.
 */
class XFileSelectorFloderDialog1 : XFileStyleDialog() {

    interface OnFileSelectedListener {
        fun onFileSelected(targetFiles: List<File>)
    }

    private var title: String = ""
    private var listener: OnFileSelectedListener? = null
    var currentFolder: File = Environment.getExternalStorageDirectory()
        private set

    override fun getContentLayoutId(): Int = R.layout.x_file_selector_dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_title).text = title
        view.findViewById<View>(R.id.tv_up).setOnClickListener {
            currentFolder.parentFile?.let { openFolder(it) }
        }
        view.findViewById<View>(R.id.tv_ok).setOnClickListener { choose() }
        // Lists whatever currentFolder already holds, so a folder opened before the view existed
        // is shown now.
        openFolder(currentFolder)
    }

    /** Shows the sub-folders of folder. */
    fun openFolder(folder: File) {
        currentFolder = folder
        // The folder is recorded even when there is no view yet; the rows are built only once a
        // view exists.
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_path).text = folder.path
        val list = root.findViewById<LinearLayout>(R.id.layout_folders)
        list.removeAllViews()
        // listFiles gives null for an unreadable folder, which leaves the list empty. Only
        // directories that pass XFileUtils.isFileLegal appear, sorted by String order, so "Zeta"
        // comes before "alpha".
        folder.listFiles()?.filter { it.isDirectory && XFileUtils.isFileLegal(it) }?.sortedBy { it.name }?.forEach { sub ->
            list.addView(TextView(context).apply {
                text = sub.name
                setPadding(24, 24, 24, 24)
                // Each row holds its own sub-folder, so a tap opens that folder and rebuilds the
                // list.
                setOnClickListener { openFolder(sub) }
            })
        }
    }

    fun choose() {
        // The dialog is dismissed first, and then the listener gets a one-element list with the
        // open folder.
        dismissAllowingStateLoss()
        listener?.onFileSelected(listOf(currentFolder))
    }

    companion object {
        fun show(manager: FragmentManager, title: String, listener: OnFileSelectedListener): XFileSelectorFloderDialog1 {
            return XFileSelectorFloderDialog1().apply {
                // The title and listener are set before show, so onViewCreated already sees them.
                this.title = title
                this.listener = listener
                show(manager, "XFileSelectorFloderDialog1")
            }
        }
    }
}
