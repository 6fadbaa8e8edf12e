/*
 * Scans external storage for videos off the main thread and adds one text row per video once the
 * scan completes. A tap hands the video and this dialog to the listener set by show. The scan is
 * disposed with the view, so no rows are added afterwards.
 */
package com.galvivo.cast

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galvivo.files.VideoFolderObservable
import com.galvivo.files.model.FileCardData
import com.galvivo.files.views.XFileStyleDialog
import com.galvivo.libfiles.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Lists the videos on the phone's storage; a tap hands the video (and this dialog) to the listener. */
class XFileSelectorVideoDialog : XFileStyleDialog() {

    interface OnFileSelectedListener {
        fun onFileSelected(dialog: XFileStyleDialog?, file: FileCardData)
    }

    /**
     * Set only by show, so a dialog the system recreates has no listener and its taps do nothing.
     */
    private var listener: OnFileSelectedListener? = null
    private var search: Disposable? = null

    override fun getContentLayoutId(): Int = R.layout.x_file_selector_dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared layout's up and OK buttons are hidden; tapping a row is the only way to
        // choose.
        view.findViewById<View>(R.id.tv_up).visibility = View.GONE
        view.findViewById<View>(R.id.tv_ok).visibility = View.GONE
        val list = view.findViewById<LinearLayout>(R.id.layout_folders)
        // toList waits for the whole scan, so all rows appear together at the end; no videos and a
        // failed scan both give one message row.
        search = VideoFolderObservable.apply(Environment.getExternalStorageDirectory()).toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ videos ->
                if (videos.isEmpty()) list.addView(row(getString(com.galvivo.tools.R.string.cast_no_video)))
                videos.forEach { video ->
                    list.addView(row(video.fileName).apply {
                        // The dialog is passed along so the listener can dismiss it.
                        setOnClickListener { listener?.onFileSelected(this@XFileSelectorVideoDialog, video) }
                    })
                }
            }, { list.addView(row(getString(com.galvivo.tools.R.string.cast_no_video))) })
    }

    private fun row(text: String) = TextView(context).apply {
        this.text = text
        // The padding is in pixels, not dp.
        setPadding(24, 24, 24, 24)
    }

    override fun onDestroyView() {
        search?.dispose()
        super.onDestroyView()
    }

    companion object {
        fun show(manager: FragmentManager, listener: OnFileSelectedListener) {
            XFileSelectorVideoDialog().apply {
                this.listener = listener
                show(manager, "XFileSelectorVideoDialog")
            }
        }
    }
}
