/*
 * Shows the activity_download_setting layout; initView adds no behaviour, so the screen is only
 * what that layout declares.
 */
package com.galvivo

import android.os.Bundle

import com.galvivo.base.BaseFragmentActivity
import com.galvivo.tools.R

/**下载选项设置界面*/
class ActivityDownloadSetting : BaseFragmentActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_download_setting
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    companion object

}
