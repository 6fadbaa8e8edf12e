/*
 * Hosts the download screen: a title bar with back, start-all and add buttons, a child
 * FragmentDownloadHost holding the download pages, and an edit drawer with select-all and delete.
 * Edit mode is driven through EventBus: tv_cancel posts EditEvent(false), and onEditEvent,
 * delivered on the main thread, calls setEditMode. That method opens or closes the drawer and
 * makes the host's lists selectable; once the drawer settles, the storage bar moves. Bulk actions
 * reach the pages only through FragmentDownloadHost.OnDownloadPagerListener or their concrete
 * types. A "url" argument starts a download as soon as the views are built.
 */
package com.galvivo.download

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvivo.base.BaseFragment
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.download.aria.FragmentDownloadAria
import com.galvivo.download.bt.FragmentDownloadBt
import com.galvivo.event.CreateDownloadTaskEvent
import com.galvivo.event.EditEvent
import com.galvivo.tools.R
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.file.FileUtils
import com.galvivo.utils.system.SystemProperty
import com.galvivo.utils.utils.ViewUtils
import com.galvivo.views.LayoutStorageInfo
import com.galvivo.views.SampleDialog
import com.galvivo.views.widgets.TextDrawableView
import com.galvivo.views.widgets.drawer.DrawerListener
import com.galvivo.views.widgets.drawer.DrawerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class FragmentDownload : BaseFragment(), View.OnClickListener {

    /**
     * Holds the last url read from the arguments by handleUrl.
     */
    private var url: String? = null
    /**
     * Kept so that a visibility set before the view exists can still be applied by initViews.
     */
    private var titleVisible: Boolean = true
    override fun getLayoutRes(): Int {
        return R.layout.fragment_download_main
    }

    override fun initViews() {
        // The top padding keeps content below the status bar; the bottom padding is 40 times
        // unitPx.
        var systemBarHight =
            SystemProperty.getStatusBarHeight(GlobalApp.getContext());
        view?.setPadding(0, systemBarHight, 0, 40 * unitPx)

        // The registration lasts until onDestroy, while initViews can run again for a new view;
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        view?.findViewById<LinearLayout>(R.id.layout_back)?.apply {
            setOnClickListener(this@FragmentDownload)
        }

        view?.findViewById<TextDrawableView>(R.id.iv_start)?.apply {
            setOnClickListener(this@FragmentDownload)
        }

        view?.findViewById<TextDrawableView>(R.id.iv_add)?.apply {
            setOnClickListener(this@FragmentDownload)
        }

        view?.findViewById<TextView>(R.id.tv_cancel)?.apply {
            setOnClickListener(this@FragmentDownload)
        }

        view?.findViewById<TextView>(R.id.tv_btn_all)?.apply {
            setOnClickListener(this@FragmentDownload)
        }
        view?.findViewById<TextView>(R.id.tv_btn_delete)?.apply {
            setOnClickListener(this@FragmentDownload)
        }

        // Null if no fragment has that id; a fragment of another type there would fail the cast.
        downloadHost = childFragmentManager.findFragmentById(R.id.fragment_download_host)
                as FragmentDownloadHost?

        handleUrl()

        // Reapplies the stored title visibility to the freshly built layout.
        setTitleVisible(titleVisible)
    }

    /**
     * Only setEditMode writes it; updateStorageLayout reads it to choose the storage bar offset.
     */
    private var editMode = false
    private var downloadHost: FragmentDownloadHost? = null

    /**
     * Runs after the drawer finishes opening or closing, so the storage bar moves to match the
     * final edit state.
     */
    private val drawerListener = object : DrawerListener {
        override fun onOpened(v: View) {
            updateStorageLayout()
        }

        override fun onClosed(v: View) {
            updateStorageLayout()
        }
    }

    /**
     * The storage bar is not moved here but by drawerListener once the slide ends.
     */
    private fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        if (editMode) {
            view?.findViewById<DrawerView>(R.id.drawer_view)?.apply {
                openDrawer(drawerListener)
            }
        } else {
            view?.findViewById<DrawerView>(R.id.drawer_view)?.apply {
                closeDrawer(drawerListener)
            }
        }
        downloadHost?.setSelectable(editMode)
    }

    // The storage info bar is lifted above the edit drawer only while editing.
    fun updateStorageLayout() {
        // The drawer can finish sliding after the view is gone; there is nothing to move then.
        if (view == null) return
        val margin_bottom = resources.getDimension(R.dimen.download_margin_bottom)
        val storage_layout_hight = resources.getDimension(R.dimen.storage_layout_hight)
        // Dimensions are float pixels, truncated by toInt; with a margin of 100, a height of 30
        // and unitPx 2 this gives 100-30-20 = 50, then 30 in edit mode, while outside edit mode
        // the result is 0.
        var bottom = (margin_bottom - storage_layout_hight - unitPx * 10).toInt()
        if (editMode) {
            bottom = bottom - unitPx * 10
        } else {
            bottom = 0
        }
        // Without a storage bar in this layout, the offset goes to the host instead.
        if (view?.findViewById<LayoutStorageInfo>(R.id.layout_storage_info) != null) {
            ViewUtils.setMargins(view?.findViewById<LayoutStorageInfo>(R.id.layout_storage_info), -1, -1, -1, bottom)
        } else {
            downloadHost?.propagateBottomPadding(bottom)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Can be called before the view exists; the value is stored and applied in initViews.
     */
    fun setTitleVisible(visible: Boolean) {
        titleVisible = visible
        view?.findViewById<RelativeLayout>(R.id.layout_title)?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    // Starts a download for the url passed in the arguments, if any.
    private fun handleUrl() {
        url = arguments?.getString("url")
        url?.let {
            // A url with no usable file name gets the unknown-file placeholder string.
            var fileName = FileUtils.getFileName(it)
            if (TextUtils.isEmpty(fileName)) {
                fileName = getString(R.string.download_card_unkonw_file)
            }
            AriaDownloadHandler.getInstance().addDownloadTask(it, fileName, "")
            // Tells other EventBus subscribers that a task was created.
            EventBus.getDefault().post(CreateDownloadTaskEvent())
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> {
                activity?.finish()
            }

            R.id.tv_cancel -> {
                // Leaves edit mode through the event, so onEditEvent here and every other
                // EditEvent subscriber react alike.
                EventBus.getDefault().post(EditEvent(false))
            }

            R.id.tv_btn_all -> {
                val tvAll: TextView = requireView().findViewById(R.id.tv_btn_all)
                // The button's selected flag is the only select-all state; a current page that
                // does not implement the listener ignores it, and the label is chosen from the new
                // flag.
                tvAll.isSelected = !tvAll.isSelected
                (downloadHost?.getCurrentPagerFragment() as? FragmentDownloadHost.OnDownloadPagerListener)
                    ?.selectAll(tvAll.isSelected)
                tvAll.text = getString(
                    if (tvAll.isSelected) R.string.download_card_unselected
                    else R.string.download_card_selected
                )
            }

            R.id.tv_btn_delete -> {
                deleteAllSelection()
            }

            R.id.iv_add -> {
                DialogDownloadAdd.show(requireActivity())
            }
            // After confirmation, each host page that implements the listener resumes its tasks;
            // the dialog is dismissed on either answer.
            R.id.iv_start -> {
                val dialog = SampleDialog(requireActivity())
                dialog.setTitleText(getString(R.string.download_download_tips))
                dialog.setContent(
                    getString(R.string.download_download_start_all)
                )
                dialog.setListener(object : SampleDialog.OnDialogListener {
                    override fun onResult(result: Boolean) {
                        if (result) {
                            downloadHost?.let { downloadPager ->
                                downloadPager.getPagerFragments()?.forEach {
                                    if (it is FragmentDownloadHost.OnDownloadPagerListener) {
                                        it.resumeAll()
                                    }
                                }
                            }
                        }
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        }
    }

    /**
     * Does nothing when the host or its current page is missing.
     */
    private fun deleteAllSelection() {
        val currentPager = downloadHost?.getCurrentPagerFragment()
        currentPager?.let {
            val deleteDialog =
                SampleDialog(
                    requireActivity()
                )
            deleteDialog.setTitleText(
                getString(R.string.download_delete_title)
            )
            deleteDialog.setContent(
                getString(R.string.download_delete_confrim)
            )
            deleteDialog.setListener(object : SampleDialog.OnDialogListener {
                override fun onResult(confirm: Boolean) {
                    if (confirm) {
                        // Aria pages delete their selection, while Bt pages call observeTorrents
                        // here.
                        if (it is FragmentDownloadAria) {
                            it.deleteSelected()
                        } else if (it is FragmentDownloadBt) {
                            it.observeTorrents()
                        }
                        view?.findViewById<TextView>(R.id.tv_btn_delete)?.apply {
                                // Flips the select-all button 200 ms after the delete, once the
                                // list has changed; skipped if the view is gone by then.
                                postDelayed({
                                    val root = this@FragmentDownload.view ?: return@postDelayed
                                    val tvAll: TextView = root.findViewById(R.id.tv_btn_all)
                                    tvAll.isSelected = !root.findViewById<TextView>(R.id.tv_btn_all).isSelected
                                    root.findViewById<TextView>(R.id.tv_btn_all).text =
                                        getString(
                                            if (root.findViewById<TextView>(R.id.tv_btn_all).isSelected) R.string.download_card_unselected
                                            else R.string.download_card_selected
                                        )
                                }, 200)
                        }

                        // Leaves edit mode directly, without posting EditEvent, so other
                        // subscribers are not told.
                        setEditMode(false)
                    }
                    deleteDialog.dismiss()
                }
            })
            deleteDialog.show()
        }
    }

    /**
     * Main-thread delivery is needed because setEditMode touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditEvent(editEvent: EditEvent) {
        setEditMode(editEvent.enabled)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in initViews, so the subscription outlives view rebuilds
        // but not the fragment.
        EventBus.getDefault().unregister(this)
    }


}
