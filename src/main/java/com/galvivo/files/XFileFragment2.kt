/*
 * A file-browsing screen built on XFileListFragment that adds an operate menu, a folder chooser
 * and a search button. initViews registers the screen as its own file-operate listener and binds
 * the menu to it with the new-folder entry hidden, and onDestroy releases the menu and removes
 * that listener. Picking a folder in the chooser makes it the current file and reloads the list.
 * Back presses go to the menu first and reach the base class only when the menu does not consume
 * them, and file clicks go to the shared XFileHandler.
 */
package com.galvivo.files

import android.os.Bundle
import android.support.rastermillv2.FrameSequenceHelper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.galvivo.files.model.FileCardData
import com.galvivo.files.views.XFileOperateMenuView
import com.galvivo.files.views.XFileStyleDialog
import com.galvivo.libfiles.R
import com.galvivo.utils.GlobalApp
import com.galvivo.views.IBackListener
import com.galvivo.views.widgets.TextDrawableView

open class XFileFragment2 : XFileListFragment(),IBackListener, XFileListFragment.OnFileOperateListener,IOperateMenuInterface {

    override fun getLayoutRes(): Int {
        return R.layout.x_file_fragment_2
    }

    override fun initViews() {
        super.initViews()
        addFileOperateListener(this)
        // Returns the existing menu when one is already set, so running initViews again keeps the
        // same menu; subclasses can override this to supply their own.
        operateMenu = getOrCreateOperateMenu()
        operateMenu?.apply {
            setOperateMenuInterface(this@XFileFragment2)
            setFileListFragment(this@XFileFragment2)
            fileNewFold?.visibility = View.GONE
        }

        view?.findViewById<TextDrawableView>(R.id.tv_chose_folder)?.setOnClickListener {
            // The folders holding fileList's files, each once, are taken only on the first tap.
            // Later taps reuse them, so changes to fileList after that are not shown.
            if (folderFiles == null) {
                folderFiles = mutableListOf<FileCardData>().apply {
                    // Parents are deduplicated in first-seen order: files /a/x.jpg, /a/y.jpg and
                    // /b/z.mp4 yield two folder cards, /a then /b.
                    getFileList().map { it.newFile().parent }.distinct().forEach {
                        add(FileCardData.fromPath(it))
                    }
                }
            }
            // 选中
            XFileSelectorFolderDialog2.show(
                fragmentManager!!,
                folderFiles!!,
                object : XFileSelectorFolderDialog2.OnFileSelectedListener {
                    override fun onFileSelected(dialog: XFileStyleDialog?, file: FileCardData) {
                        dialog?.dismiss()
                        view?.findViewById<TextDrawableView>(R.id.tv_chose_folder)?.text = file.fileName
                        applyChosenFile(file)
                    }
                })
        }
        view?.findViewById<ImageView>(R.id.iv_search)?.setOnClickListener {
            XFileSearchActivity.start(requireContext())
        }
    }

    private fun applyChosenFile(data: FileCardData?) {
        // A null choice leaves the current file and the list unchanged.
        data?.let {
            setCurrentFile(it)
            refreshFiles()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun shouldAutoLoad() = true


    var folderFiles:MutableList<FileCardData>?  = null
    /**
     * Assigned only inside this class, in initViews; while it is still null, onBackPressed falls
     * straight through to the base class.
     */
    var operateMenu: XFileOperateMenuView? = null
        private set

    open fun getOrCreateOperateMenu(): XFileOperateMenuView {
        operateMenu?.let {
            return it
        }
        return XFileOperateMenuView(context!!)
    }


    override fun onBackPressed(): Boolean {
        return operateMenu?.onBackPressed() == true || super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released here rather than in onDestroyView, so the menu object survives a view teardown
        // and getOrCreateOperateMenu hands it back if initViews runs again.
        operateMenu?.release()
        removeFileOperateListener(this)
    }

    override fun onViewCreated(
        view: View,
        bundle: Bundle?
    ) {
        super.onViewCreated(view, bundle)
        FrameSequenceHelper.init(GlobalApp.context)
    }

    override fun onCurrentDirChanged(file: FileCardData) {

    }
    override fun onFileClicked(file: FileCardData, fileList: List<FileCardData>) {
        XFileHandler.instance.handleFile(context!!, file, fileList)
    }


    override fun getViewGroup(): ViewGroup {
        // Throws if called while the fragment has no view.
        return view as ViewGroup
    }

    override fun getFragmentManagerOrThrow(): FragmentManager {
        // Throws when the fragment is not attached to a manager.
        return fragmentManager!!
    }
}
