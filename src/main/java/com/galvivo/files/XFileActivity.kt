/*
 * Hosts an XFileFragment full-screen and opens it at an optional target path. start puts
 * targetPath into the intent extras, and initView hands those extras to the fragment as its
 * arguments. That is where the fragment builds its parent chain of directories. Back presses are
 * offered to the fragment first, and the activity closes only when the fragment does not consume
 * them.
 */
package com.galvivo.files

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.galvivo.base.BaseFragmentActivity
import com.galvivo.libfiles.R
import com.galvivo.utils.utils.IntentUtils
import com.galvivo.views.IBackListener

class XFileActivity: BaseFragmentActivity() {

    private lateinit var fragment: XFileFragment

    companion object {
        fun start(context: Context, targetPath: String?) {
            val intent = Intent(context, XFileActivity::class.java)
            val bundle = Bundle()
            bundle.putString("targetPath", targetPath)
            intent.putExtras(bundle)
            IntentUtils.startActivity(context, intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_file_all
    }

    override fun initView(savedInstanceState: Bundle?) {
        supportFragmentManager.beginTransaction().run {
            fragment = XFileFragment()
            fragment.arguments = intent.extras
            replace(R.id.layout_content, fragment)
            // Commits even after state has been saved, so the transaction may be lost if state is
            // restored.
            commitAllowingStateLoss()
        }

        findViewById<ImageView>(R.id.layout_back)?.setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {

        if (fragment is IBackListener) {
            // A true result means the fragment handled back itself, e.g. by closing its operate
            // menu.
            if((fragment as IBackListener).onBackPressed().not()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }
}
