/*
 * Mirrors ActivityCommonManager: it uses the same activity_common_manager layout, the same extra
 * keys and the same initView steps, but its start methods launch this class instead. It has no
 * helper that sets fragment_layout_type. The margin-free layout therefore only applies when the
 * caller puts that int into the bundle passed to startFragment.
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

/**
 * 用于加载web的Activity
 */
class ActivityCommonManagerWeb : CommonFragmentActivity() {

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
            val intent = Intent(context, ActivityCommonManagerWeb::class.java)
            intent.putExtras(bld)
            // Written after putExtras, so the class name wins over a same-named key in the
            // caller's bundle.
            intent.putExtra("fragment_clazz_name", clazz.name)
            IntentUtils.startActivity(context, intent)
        }

        fun <T : Fragment> startFragmentWithTitle(
                context: Context?, clazz: Class<T>, title: String?) {
            val bundle = Bundle()
            bundle.putString("title", title)
            startFragment(context, clazz, bundle)
        }


    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.layout_back)
                ?.setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_title)?.text =
                intent?.getStringExtra("title")


        fragmentLayoutType = intent?.getIntExtra("fragment_layout_type" , 0)

        // Type 1 removes all four margins of layout_content, while the default 0 from getIntExtra
        // keeps the layout as inflated.
        if (fragmentLayoutType == 1) {
            (findViewById<RelativeLayout>(R.id.layout_content)
                    ?.layoutParams as RelativeLayout.LayoutParams)
                    .setMargins(0, 0, 0, 0 )
        }

    }


}
