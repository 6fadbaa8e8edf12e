/*
 * Hosts any Fragment class inside one generic screen. The companion start methods put a title, an
 * optional layout type and the fragment's class name into Intent extras, then launch this activity
 * through IntentUtils. On creation, initView reads those same extras back to wire the back button
 * and set the title text. For layout type 1 it also zeroes the content container's margins. Back
 * presses go first to the hosted fragment when it implements IBackListener.
 */
package com.galvivo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.galvivo.base.CommonFragmentActivity
import com.galvivo.tools.R
import com.galvivo.utils.utils.IntentUtils
import com.galvivo.views.IBackListener

/**
 * 通用的[Fragment]承载Activity入口
 */
class ActivityCommonManager : CommonFragmentActivity() {

    /**
     * Holds the layout type read from the launching Intent, and stays 0 unless the caller supplied
     * fragment_layout_type.
     */
    private var fragmentLayoutType: Int? = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_common_manager;
    }

    companion object {

        fun <T : Fragment> startFragment(
                context: Context?, clazz: Class<T>, bundle: Bundle?) {
            var bld = bundle
            if (bld == null) {
                bld = Bundle()
            }
            val intent = Intent(context, ActivityCommonManager::class.java)
            // The caller's extras are copied first, so the class name written next overrides any
            // fragment_clazz_name key already in the bundle.
            intent.putExtras(bld)
            intent.putExtra("fragment_clazz_name", clazz.name)
            IntentUtils.startActivity(context, intent)
        }

        fun <T : Fragment> startFragmentWithTitle(
                context: Context?, clazz: Class<T>, title: String?) {
            val bundle = Bundle()
            bundle.putString("title", title)
            startFragment(context, clazz, bundle)
        }

       //增加控制主页面布局样式的参数
        fun <T : Fragment> startFragmentWithTitleAndType(context: Context?,
                                                         clazz  : Class<T>,
                                                         title  : String?,
                                                         layoutType:Int) {
            val bundle = Bundle()
            bundle.putString("title", title)
            // Layout type 1 is the only value initView acts on; any other number leaves the
            // default margins.
            bundle.putInt("fragment_layout_type",layoutType)

            startFragment(context, clazz, bundle)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.layout_back)
                ?.setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_title)?.text =
                intent?.getStringExtra("title")


         //根据获取的布局参数 修正主view的布局相关数据
        fragmentLayoutType = intent?.getIntExtra("fragment_layout_type" , 0)

        if (fragmentLayoutType == 1) {
            (findViewById<RelativeLayout>(R.id.layout_content)
                    ?.layoutParams as RelativeLayout.LayoutParams)
                    .setMargins(0, 0, 0, 0 )
        }

    }


     //当前Fragment实现了IBackListener时 先交给它处理back事件 未消费再走默认处理
    override fun onBackPressed() {
        if (fragment is IBackListener) {
            val back = fragment as IBackListener
            // The fragment returns true when it consumed the event, and only on false does the
            // activity fall back to the default back handling.
            if (!back.onBackPressed()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }
}
