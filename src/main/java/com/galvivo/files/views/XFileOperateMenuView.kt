/*
 * Bottom action bar for a file list's select mode. It attaches itself to the view group that an
 * IOperateMenuInterface supplies, listens to an XFileListFragment for card events, and reads that
 * fragment's selected files on each button click. Every file operation reports to one shared
 * result listener. On success that listener hides the bar, which also ends select mode, and posts
 * a FileChangedEvent. setOperateMenuInterface must be called before copy or move is used, because
 * their dialog needs the interface's fragment manager.
 */
package com.galvivo.files.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.files.IOperateMenuInterface
import com.galvivo.files.XFileListFragment
import com.galvivo.files.XFileSelectorFloderDialog1
import com.galvivo.files.event.FileChangedEvent
import com.galvivo.files.utils.XFileOperateHelper
import com.galvivo.files.utils.XFileShareHelper
import com.galvivo.libfiles.R
import com.galvivo.views.SampleDialog
import com.galvivo.views.widgets.CommonToast
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The bottom bar of a file list in select mode: new folder, copy, move, delete, share, select all
 * and more. It shows when the list enters select mode (a long press) and hides, leaving select
 * mode, on back or after an operation.
 */
class XFileOperateMenuView(context: Context) : LinearLayout(context), View.OnClickListener,
    XFileListFragment.OnCardEventListener {

    enum class OperateViewState { HIDDEN, SHOWN }

    private var menuInterface: IOperateMenuInterface? = null
    /**
     * The list whose selection the buttons act on; onClick does nothing while it is null.
     */
    private var fileListFragment: XFileListFragment? = null
    val fileNewFold: View?

    var operateViewState = OperateViewState.HIDDEN
        set(value) {
            field = value
            visibility = if (value == OperateViewState.SHOWN) View.VISIBLE else View.GONE
            // Hiding also takes the fragment out of select mode, so back and every finished
            // operation end it. Showing leaves the fragment alone, because select mode has already
            // begun.
            if (value == OperateViewState.HIDDEN) {
                fileListFragment?.exitSelectMode()
            }
        }

    /**
     * Throws NullPointerException before setOperateMenuInterface or after release; only the copy
     * and move dialogs read it.
     */
    val operateFragmentManager: FragmentManager
        get() = menuInterface!!.getFragmentManagerOrThrow()

    init {
        View.inflate(context, R.layout.x_file_operate_menu_view, this)
        orientation = HORIZONTAL
        // Set directly rather than through operateViewState, matching its HIDDEN start;
        // onCardEvent is what first shows the bar.
        visibility = View.GONE
        setBackgroundColor(0xFFF5F5F5.toInt())
        fileNewFold = findViewById(R.id.tv_new_fold)
        for (id in intArrayOf(R.id.tv_new_fold, R.id.tv_copy, R.id.tv_move, R.id.tv_delete, R.id.tv_rename, R.id.tv_recover, R.id.tv_share, R.id.tv_select_all, R.id.tv_more)) {
            findViewById<View>(id).setOnClickListener(this)
        }
    }

    // Looked up after the inflate in init above.
    val fileCopy: View? = findViewById(R.id.tv_copy)
    val fileMove: View? = findViewById(R.id.tv_move)
    val fileDelete: View? = findViewById(R.id.tv_delete)
    val fileRename: View? = findViewById(R.id.tv_rename)
    val fileRecover: View? = findViewById(R.id.tv_recover)
    val fileMore: View? = findViewById(R.id.tv_more)

    /** Puts the bar at the bottom of the fragment's view group. */
    fun setOperateMenuInterface(menuInterface: IOperateMenuInterface) {
        // Removing the bar from any old parent first lets it move to a new group without addView
        // failing on a view that already has a parent.
        this.menuInterface = menuInterface
        (parent as? ViewGroup)?.removeView(this)
        val group = menuInterface.getViewGroup()
        val height = resources.getDimensionPixelSize(R.dimen.x_file_menu_height)
        // The params match the group's type so the bar keeps to the bottom edge. Any other group
        // gets plain full-width params and places the bar itself.
        val params = when (group) {
            is RelativeLayout -> RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height).apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) }
            is FrameLayout -> FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM)
            else -> ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
        group.addView(this, params)
    }

    fun setFileListFragment(fragment: XFileListFragment) {
        // Unregistering from the previous fragment keeps one bar from reacting to two lists.
        fileListFragment?.removeCardEventListener(this)
        fileListFragment = fragment
        fragment.addCardEventListener(this)
    }

    /** Select mode started (0) or the selection changed (1). */
    override fun onCardEvent(what: Int, obj: Any?, view: AbsCardItemView?) {
        // Only event 0 is acted on; other values leave the bar unchanged.
        if (what == 0) {
            operateViewState = OperateViewState.SHOWN
        }
    }

    /**
     * True means the press was used to hide the bar and should go no further; false means the bar
     * was already hidden.
     */
    fun onBackPressed(): Boolean {
        if (operateViewState == OperateViewState.HIDDEN) return false
        operateViewState = OperateViewState.HIDDEN
        return true
    }

    /**
     * The bar stays in its parent, but later clicks return early because the fragment is now null.
     */
    fun release() {
        fileListFragment?.removeCardEventListener(this)
        fileListFragment = null
        menuInterface = null
    }

    private fun selectedFiles(): List<File> = fileListFragment?.getSelectedFiles() ?: emptyList()

    /**
     * Errors only show a toast, so the bar and the selection stay for another try.
     */
    private val resultListener = object : XFileOperateHelper.OnFileOperateListener {
        override fun onSuccess() {
            operateViewState = OperateViewState.HIDDEN
            EventBus.getDefault().post(FileChangedEvent())
        }

        override fun onError(throwable: Throwable) {
            CommonToast.getInstance().showToast(throwable.message)
        }
    }

    override fun onClick(v: View) {
        val fragment = fileListFragment ?: return
        // The selection is read once per click, so copy, move and delete act on this list even if
        // it changes while their dialog is open.
        val files = selectedFiles()
        when (v.id) {
            R.id.tv_new_fold -> XFileOperateHelper.newFile(context, fragment.getCurrentFile().newFile(), resultListener)
            R.id.tv_select_all -> fragment.selectAll()
            R.id.tv_copy, R.id.tv_move -> {
                if (files.isEmpty()) return
                val copy = v.id == R.id.tv_copy
                // The copy flag captured here picks copyFiles or moveFiles once a folder is
                // chosen; the first chosen target is the destination.
                XFileSelectorFloderDialog1.show(operateFragmentManager, context.getString(if (copy) R.string.x_file_copy_to else R.string.x_file_move_to),
                    object : XFileSelectorFloderDialog1.OnFileSelectedListener {
                        override fun onFileSelected(targetFiles: List<File>) {
                            if (copy) XFileOperateHelper.copyFiles(context, files, targetFiles[0], resultListener)
                            else XFileOperateHelper.moveFiles(context, files, targetFiles[0], resultListener)
                        }
                    })
            }
            R.id.tv_delete -> {
                if (files.isEmpty()) return
                // Deleting waits for the user to accept, and the bin choice is read from the
                // dialog at that moment.
                val dialog = SampleDeleteDialog(context)
                dialog.setTitleText(context.getString(R.string.x_file_delete_title))
                dialog.setListener(object : SampleDialog.OnDialogListener {
                    override fun onResult(acceptResult: Boolean) {
                        if (acceptResult) {
                            XFileOperateHelper.deleteFiles(context, files, dialog.isBinChecked(), resultListener)
                        }
                    }
                })
                dialog.show()
            }
            // With no file or several files selected, rename does nothing.
            R.id.tv_rename -> if (files.size == 1) XFileOperateHelper.renameFile(context, files[0], resultListener)
            R.id.tv_recover -> if (files.isNotEmpty()) XFileOperateHelper.recoverFilesToTrash(context, files, resultListener)
            // Sharing bypasses resultListener, so the bar stays shown afterwards.
            R.id.tv_share -> if (files.isNotEmpty()) XFileShareHelper.shareFilesToSystem(context, files)
            R.id.tv_more -> {
                // Unlike copy and move, More opens even when the selection is empty.
                val more = XFileOperateMenuMoreView(context, this)
                more.setSelectedFiles(files)
                more.showAtLocation(this, Gravity.BOTTOM or Gravity.END, 0, height)
            }
        }
    }
}
