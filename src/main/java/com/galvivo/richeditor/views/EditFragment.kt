/*
 * A fragment that loads a file into RichEditor. The bytes are decoded in the current encoding, and
 * HTML is parsed into spans, with pictures built by loadImage. savedText holds the serialized text
 * from the last open or save. isDirty compares a fresh serialization with it, and back, opening a
 * recent file and changing encoding all rely on that check. The recent list is a child fragment
 * inside layoutRecent, and the folder button posts an EditorOpenFileEvent.
 */
package com.galvivo.richeditor.views

import android.app.Activity
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.galvivo.base.BaseFragment
import com.galvivo.editor.R
import com.galvivo.files.model.FileCardData
import com.galvivo.richeditor.ActivityEditor
import com.galvivo.richeditor.core.RichEditor
import com.galvivo.richeditor.editordb.service.EditHistoryService
import com.galvivo.richeditor.event.EditorOpenFileEvent
import com.galvivo.views.popmenu.PopMenuAdapter
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The editor screen. Opens the file named by the "file" argument (or starts a new note), shows it
 * in the chosen text encoding, saves it in that encoding and keeps it in the edit history.
 * .html/.htm files and new notes keep their styles as HTML; other files are plain text.
 */
class EditFragment : BaseFragment() {

    /**
     * Null for a new note or after a failed read; save sets it.
     */
    private var file: File? = null
    /**
     * The same encoding is used to read and to write; it starts as UTF-8.
     */
    private var encoding = ENCODINGS[0]
    // The content as last opened or saved, to tell unsaved changes.
    private var savedText = ""

    private lateinit var richEditor: RichEditor
    private lateinit var tvTitle: TextView
    private lateinit var tvEncode: TextView
    private lateinit var layoutRecent: View

    override fun getLayoutRes(): Int = R.layout.edit_fragment

    override fun initViews() {
        // The view is kept when it is created again, and so are the edits in it.
        if (::richEditor.isInitialized) return
        richEditor = rootView.findViewById(R.id.rich_editor)
        tvTitle = rootView.findViewById(R.id.tv_title)
        tvEncode = rootView.findViewById(R.id.tv_encode)
        layoutRecent = rootView.findViewById(R.id.layout_recent)
        rootView.findViewById<EditLayout>(R.id.edit_layout).init(requireActivity(), richEditor)
        rootView.findViewById<View>(R.id.iv_back).setOnClickListener { requireActivity().onBackPressed() }
        rootView.findViewById<View>(R.id.tv_save).setOnClickListener { save() }
        rootView.findViewById<View>(R.id.tv_recent).setOnClickListener { showRecent() }
        rootView.findViewById<View>(R.id.tv_folder).setOnClickListener { openFolder() }
        tvEncode.setOnClickListener { showEncodeMenu() }
        tvEncode.text = encoding
        // A missing argument gives null, which opens a new note.
        openFile(arguments?.getString(ActivityEditor.fileKey)?.let { File(it) })
    }

    private fun openFile(target: File?) {
        // Set first, so a failed read can reset it to null.
        file = target
        var content: CharSequence = ""
        // A path that does not exist or is a folder keeps file set with empty content. Its name
        // becomes the title, and save writes to that path.
        if (target != null && target.isFile) {
            try {
                // The whole file is read into memory; malformed bytes for this charset are
                // replaced rather than thrown.
                val text = String(target.readBytes(), Charset.forName(encoding))
                // Each img source in the HTML is turned into a drawable by loadImage.
                content = if (isHtml(target)) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, { richEditor.loadImage(it) }, null)
                else text
                // The file is recorded in the history only when the read succeeds.
                EditHistoryService.addHistory(target.path)
            } catch (e: IOException) {
                // A failed read opens an empty new note instead.
                file = null
                toast(R.string.editor_open_failed)
            }
        }
        // setContent clears the undo history, so undo never crosses from one file into another.
        richEditor.setContent(content)
        // The baseline is the serialized editor text, not the file's bytes. A freshly opened HTML
        // file is therefore not dirty even though the round trip changes its markup.
        savedText = serialize()
        tvTitle.text = file?.name ?: getString(R.string.editor_new_note)
    }

    /**
     * Null counts as HTML, which matches the .html name newNoteFile gives. The match ignores case,
     * so PAGE.HTM also counts.
     */
    private fun isHtml(target: File?): Boolean =
        target == null || target.name.endsWith(".html", true) || target.name.endsWith(".htm", true)

    private fun serialize(): String =
        if (isHtml(file)) Html.toHtml(richEditor.text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
        else richEditor.text.toString()

    /**
     * Because serialized text is compared, a style-only change counts for HTML but not for plain
     * text.
     */
    private fun isDirty() = serialize() != savedText

    /** Writes the text to its file, or to a new note file in the app's notes folder. */
    private fun save(): Boolean {
        // Until a save succeeds a new name is built each time; after that, file is set and later
        // saves reuse it.
        val target = file ?: newNoteFile()
        return try {
            val text = serialize()
            // Creates the notes folder on the first save.
            target.parentFile?.mkdirs()
            // Characters the encoding cannot hold are written as replacement bytes.
            target.writeBytes(text.toByteArray(Charset.forName(encoding)))
            // The state changes only after the write succeeds.
            file = target
            savedText = text
            tvTitle.text = target.name
            EditHistoryService.addHistory(target.path)
            toast(R.string.editor_saved)
            true
        } catch (e: IOException) {
            toast(R.string.editor_save_failed)
            false
        }
    }

    private fun newNoteFile(): File {
        val context = requireContext()
        // getExternalFilesDir is null when external storage is unavailable, so the internal files
        // folder is used then.
        val dir = context.getExternalFilesDir("notes") ?: File(context.filesDir, "notes")
        // Locale.US keeps the timestamp digits ASCII whatever the device language.
        return File(dir, "note_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".html")
    }

    /** Unsaved text keeps its content and is saved in the new encoding; a saved file is read again in it. */
    private fun changeEncoding(name: String) {
        encoding = name
        tvEncode.text = name
        val current = file
        // Only a clean, existing file is read again. For example, a clean file read as UTF-8 and
        // switched to GBK shows its bytes decoded as GBK, and its undo history and baseline are
        // reset.
        if (current != null && current.isFile && !isDirty()) openFile(current)
    }

    private fun showEncodeMenu() {
        val activity = requireActivity()
        val menu = EncodePopMenuView(activity)
        val adapter = object : PopMenuAdapter<String>() {
            override fun createItemView(): View = MenuHelper.textItem(activity)

            override fun onBindItem(itemView: View, data: String, position: Int) {
                (itemView as TextView).text = data
            }

            override fun onItemClick(view: View, data: String, position: Int) {
                // Changes the encoding for display and later saves; the popup itself is not closed
                // here.
                changeEncoding(data)
            }
        }
        adapter.setItems(ENCODINGS)
        menu.setAdapter(adapter)
        menu.rebuildItems()
        menu.showAsDropDown(tvEncode)
    }

    /** Shows the recent files, read afresh each time. */
    private fun showRecent() {
        layoutRecent.visibility = View.VISIBLE
        val fragment = EditRecentFragment()
        fragment.clickListener = object : EditRecentFragment.OnEditClickListener {
            override fun onFileSelected(fileData: FileCardData?) {
                openRecent(fileData?.filePath)
            }

            override fun onDismiss() {
                hideRecent()
            }
        }
        // Commits at once, and does not throw if the state has already been saved.
        childFragmentManager.beginTransaction().replace(R.id.layout_recent, fragment).commitNowAllowingStateLoss()
    }

    private fun hideRecent() {
        layoutRecent.visibility = View.GONE
        // Removing the fragment means a later showRecent starts from a fresh one.
        childFragmentManager.findFragmentById(R.id.layout_recent)?.let {
            childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
    }

    /** A file that is gone is dropped from the history; otherwise unsaved text is saved first. */
    private fun openRecent(path: String?) {
        // A null path from the list is ignored.
        path ?: return
        val target = File(path)
        if (!target.isFile) {
            EditHistoryService.removeHistory(path)
            toast(R.string.editor_file_missing)
            return
        }
        // When the save fails, the current text stays open so the edits are not lost.
        if (isDirty() && !save()) return
        openFile(target)
    }

    /** Asks the home screen to show the folder of the file in the file browser. */
    private fun openFolder() {
        // A new note has no file yet, so it has no folder to show.
        val folder = file?.parentFile
        if (folder == null) {
            toast(R.string.editor_not_saved_yet)
            return
        }
        EventBus.getDefault().post(EditorOpenFileEvent(folder.path))
    }

    /** Back closes the recent list first; leaving the editor saves unsaved text. */
    fun onBackPressed(): Boolean {
        // Before the views are built there is nothing to handle, so back goes through.
        if (!::richEditor.isInitialized) return false
        if (layoutRecent.visibility == View.VISIBLE) {
            hideRecent()
            return true
        }
        // Back is consumed only when the text is dirty and saving fails. Otherwise false lets the
        // activity leave.
        return isDirty() && !save()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The attachment menu picks a picture with request code 10001.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // The picture's uri string becomes its image source, so it is written back into saved
            // HTML.
            data?.data?.let { richEditor.insertImage(it.toString()) }
        }
    }

    private fun toast(res: Int) {
        Toast.makeText(requireContext(), res, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * The first entry is the default, and each name must be one Charset.forName accepts.
         */
        val ENCODINGS = listOf("UTF-8", "GBK", "UTF-16", "ISO-8859-1", "Big5")
    }
}
