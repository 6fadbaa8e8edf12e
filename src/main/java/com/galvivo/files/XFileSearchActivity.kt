/*
 * Hosts the file search screen: initView does nothing, so its content comes entirely from the
 * activity_file_search layout, and start launches it through IntentUtils.
 */
package com.galvivo.files

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galvivo.base.BaseFragmentActivity
import com.galvivo.libfiles.R
import com.galvivo.utils.utils.IntentUtils

class XFileSearchActivity : BaseFragmentActivity(){

    override fun getLayoutId(): Int {
        return R.layout.activity_file_search
    }

    override fun initView(bundle: Bundle?) {
    }


    companion object {
        fun start(context: Context) {
            IntentUtils.startActivity(context, Intent(context, XFileSearchActivity::class.java))
        }
    }
}
