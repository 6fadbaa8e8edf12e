/*
 * Full file-browser screen built on XFileListFragment. It adds a navigation bar showing the
 * current path, a filter button and an operate menu, and it passes file clicks to XFileHandler.
 * When the arguments carry targetPath, setArguments opens that path and links its ancestors up to
 * the external storage root as a parent chain. The operate menu and the file-operate listener are
 * set up in initViews and torn down in onDestroy.
 */
package com.galvivo.files

import android.os.Bundle
import android.os.Environment
import android.support.rastermillv2.FrameSequenceHelper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.galvivo.files.model.FileCardData
import com.galvivo.files.views.XFileFilterMenu
import com.galvivo.files.views.XFileNavigationBar
import com.galvivo.files.views.XFileOperateMenuView
import com.galvivo.libfiles.R
import com.galvivo.utils.GlobalApp
import com.galvivo.views.IBackListener

open class XFileFragment: XFileListFragment(), IBackListener,
    XFileNavigationBar.INavigationListener,XFileListFragment.OnFileOperateListener, IOperateMenuInterface {

    var operateMenu: XFileOperateMenuView?= null

    /**
     * A new menu is not stored here; initViews assigns the result to operateMenu.
     */
    open fun ensureOperateMenu(): XFileOperateMenuView {
        return operateMenu?:(XFileOperateMenuView(context!!)) }

    override fun onCurrentDirChanged(currentFile: FileCardData) {
        view?.findViewById<XFileNavigationBar>(R.id.file_navigation_bar)?.updatePath(currentFile)
    }


    override fun onBackPressed(): Boolean {
        // The menu gets the first claim on back, and the list fragment handles it only when the
        // menu does not consume it.
        return operateMenu?.onBackPressed() == true || super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the menu and unregisters the listener added in initViews.
        operateMenu?.release()
        removeFileOperateListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FrameSequenceHelper.init(GlobalApp.context);
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)

        args?.let {

            val targetPath = it.getString("targetPath")

            if (targetPath != null) {
                val rootPath = Environment.getExternalStorageDirectory().absolutePath

                // The target becomes the current entry before any parents are linked to it.
                setCurrentFile(FileCardData.fromPath(targetPath))
                // The storage root itself is the top: back from it closes the browser.
                if (getCurrentFile().newFile().absolutePath == rootPath) return@let

                // Example with root /sdcard and target /sdcard/a/b: b gets parent a here, then the
                // loop moves to /sdcard, makes it a's parent, and stops because /sdcard equals the
                // root, which keeps no parent.
                var curFile = getCurrentFile().newFile().parentFile
                var p =  FileCardData.fromFile(curFile).apply {
                    getCurrentFile().setParent(this)
                }

                // link each ancestor directory up to the storage root as a parent chain
                while (curFile.exists() && curFile.parentFile != null && curFile.isDirectory
                    && (curFile.absolutePath != rootPath)) {

                    // Each step moves one level up and makes the new directory the parent of the
                    // previous entry; the loop ends at the root, at a missing or non-directory
                    // path, or at the top of the filesystem.
                    curFile = curFile.parentFile
                    p = FileCardData.fromFile(curFile).apply {
                        p.setParent(this)
                    }
                }

            }
        }
    }

    override fun getFragmentManagerOrThrow(): FragmentManager {
        // fragmentManager is null when the fragment is not attached, so this throws then.
        return fragmentManager!!
    }

    override fun getViewGroup(): ViewGroup {
        return view as ViewGroup
    }

    override fun getLayoutRes(): Int {
        return R.layout.x_file_fragment
    }

    override fun initViews() {
        super.initViews()
        addFileOperateListener(this)
        operateMenu = ensureOperateMenu().apply {
            setOperateMenuInterface(this@XFileFragment as IOperateMenuInterface)
            setFileListFragment(this@XFileFragment as XFileListFragment)
        }
        view?.findViewById<XFileNavigationBar>(R.id.file_navigation_bar)?.setMNavigationListener(this)
        // Shows the starting path, including any parent chain built in setArguments.
        view?.findViewById<XFileNavigationBar>(R.id.file_navigation_bar)?.updatePath(getCurrentFile())
        view?.findViewById<ImageView>(R.id.iv_filter)?.setOnClickListener {
            // The offsets scale with getGridCount2(); a value of 2 gives 80 and -32.
            XFileFilterMenu.show(it, this, 40*getGridCount2(), -16*getGridCount2(), 83)
        }
    }

    override fun shouldAutoLoad(): Boolean {
        return true
    }

    override fun onFileClicked(fileData: FileCardData, list: List<FileCardData>) {
        XFileHandler.instance.handleFile(context!!, fileData, list)
    }

    override fun onFileSelected(fileData: FileCardData) {
        showDirectory(fileData)
    }
}
