/*
 * Activity that hosts EditFragment for an optional file path carried in the launch intent.
 * initView pads the root, copies the path into the fragment's arguments and puts the fragment in
 * the root container. Back presses and activity results are then forwarded to that fragment. The
 * two start overloads differ only in whether a path extra is added.
 */
package com.galvivo.richeditor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.galvivo.base.BaseFragmentActivity
import com.galvivo.editor.R
import com.galvivo.richeditor.views.EditFragment
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.system.SystemProperty
import com.galvivo.utils.utils.IntentUtils
import java.io.File

class ActivityEditor : BaseFragmentActivity() {
    /**
     * This is assigned in initView. onBackPressed and onActivityResult depend on initView having
     * already run.
     */
    private lateinit var mEditFragment: EditFragment

    override fun getLayoutId(): Int
        = R.layout.activity_edior

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<FrameLayout?>(R.id.layout_root)?.apply {
            // The top inset equals the status bar height. The bottom padding is dp multiplied by
            // 40.
            setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, dp * 40)
        }
        mEditFragment = EditFragment().apply {
            arguments = Bundle().apply {
                // When the Activity was started without a file, the extra is absent and a null
                // path is put into the arguments.
                putString(ActivityEditor.fileKey, intent.extras?.getString(ActivityEditor.fileKey))
            }
        }
        // commitAllowingStateLoss lets this transaction go through even if the Activity's state
        // has already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.layout_root, mEditFragment, "edit_fragment").commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        // The Activity finishes its default back handling only when the fragment reports that it
        // did not consume the press.
        if (!mEditFragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The attachment menu asks for a picture from the Activity; the fragment inserts it.
        mEditFragment.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * The same key names the intent extra and the fragment argument, so both sides must read
         * it from here.
         */
        var fileKey: String? = "file"
        @JvmStatic
        fun start(context: Context, file: File) {
            val intent = Intent(context, ActivityEditor::class.java).apply {
                putExtra(ActivityEditor.fileKey, file.path)
            }
            IntentUtils.startActivity(context, intent)
        }

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ActivityEditor::class.java)
            IntentUtils.startActivity(context, intent)
        }
    }
}
