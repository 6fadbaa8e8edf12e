/*
 * Provides a full-screen, transparent, bottom-animated dialog base. Subclasses supply only a
 * content layout id. onCreateView wraps that content in a shared frame whose taps dismiss the
 * dialog. onViewCreated pads the frame, sets up the window to draw behind the system bars, and
 * sends back-key releases to onBackPressed, which subclasses override to consume the key.
 * onDestroyView drops the frame, so the next view creation inflates a fresh one.
 */
package com.galvivo.files.views

import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.galvivo.libfiles.R
import com.galvivo.utils.system.SystemProperty

abstract class XFileStyleDialog : DialogFragment() {
    private var contentView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No frame, so the frame layout supplies all visible chrome. The same animation style is
        // also set on the window.
        setStyle(STYLE_NO_FRAME, R.style.BottomDialogAnimation)
    }

    @LayoutRes
    protected abstract fun getContentLayoutId(): Int
    /**
     * Return true to consume the back key and keep the dialog open. The default false lets the
     * dialog's normal back handling run.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The frame is inflated once per view and released in onDestroyView. The subclass layout
        // is added on every onCreateView call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.x_file_menu_dialog, null)
        }
        // Taps that reach the frame dismiss the dialog with state loss allowed, so this also works
        // after state is saved.
        contentView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismissAllowingStateLoss()
            }
        })
        val layout = contentView!!.findViewById<ViewGroup>(R.id.menu_container_layout)
        layout.addView(inflater.inflate(getContentLayoutId(), null))
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The bottom padding equals the status bar height, because the window below is laid out
        // behind the system bars.
        view.setPadding(0, 0, 0, SystemProperty.getStatusBarHeight(context))
        configureWindow()
        super.onViewCreated(view, savedInstanceState)
        if (dialog != null) {
            dialog!!.setOnKeyListener(object : DialogInterface.OnKeyListener{
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Only the key release is handled, so one press calls onBackPressed once.
                    return if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackPressed()
                    } else {
                        false
                    }
                }
            })
        }
    }

    fun configureWindow() {
        val dm = DisplayMetrics()
        val activity = activity
        if (activity != null) {
            val windowManager = activity.windowManager
            if (windowManager != null) {
                val defaultDisplay = windowManager.defaultDisplay
                defaultDisplay?.getMetrics(dm)
            }
        }
        // Requires the dialog to have a window; with no dialog or window, the !! throws.
        val window = dialog?.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val params = window.attributes
        // No dim behind the dialog; the frame's own background shows instead.
        params.dimAmount = 0f
        window.attributes = params
        window.setBackgroundDrawableResource(R.color.transparent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            // Content is laid out under the status and navigation bars, which are made transparent
            // below.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }
        // Applies the bottom animation to the window's attributes.
        window.attributes.windowAnimations = R.style.BottomDialogAnimation
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the frame so a recreated view does not add content to a frame from an earlier
        // view.
        contentView = null
    }
}
