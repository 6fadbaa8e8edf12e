/*
 * Hosts the account binding screen. initViews finds the UserBindFragment declared in the layout
 * and wires the back image to finish the activity. onActivityResult runs the default handling and
 * then forwards every result to that fragment.
 */
package com.galvivo.user

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.galvivo.base.BaseActivity

class UserBindActivity : BaseActivity(), View.OnClickListener {

    companion object

    private var bindFragment: UserBindFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.user_bind_activity
    }

    override fun onClick(v: View) {
        if (v.id == R.id.image_back) {
            finish()
        }
    }

    override fun initViews() {
        // This is null if the layout holds no fragment with this id, and forwarding then does
        // nothing.
        bindFragment = supportFragmentManager.findFragmentById(R.id.fragment_bind) as UserBindFragment?
        findViewById<ImageView>(R.id.image_back)?.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bindFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
