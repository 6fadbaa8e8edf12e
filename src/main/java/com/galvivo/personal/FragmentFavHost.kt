/*
 * Hosts the favorites pager with two pages, web favorites and then favorite files, each titled
 * through CommonTitleView; open() starts it through ActivityCommonManager with a "title" argument.
 */
package com.galvivo.personal

import android.content.Context
import android.os.Bundle
import com.galvivo.ActivityCommonManager
import com.galvivo.tools.R
import com.galvivo.views.fragment.PagerHostFragment
import com.galvivo.views.fragment.PagerTag

class FragmentFavHost : PagerHostFragment<CommonTitleView>() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupPages() {
        // Clearing first keeps a repeated setupPages call from adding the pages twice.
        this.pagerFragments.clear()
        pagerFragments.apply {
            // Added first, so the web page comes before the file page. It is tagged with
            // fav_title_2 and 1, while the file page gets fav_title_1 and 0.
            add(FragmentFavWeb().apply {
                pagerTag = PagerTag(this@FragmentFavHost.getString(R.string.fav_title_2), 1)
            })

            add(FragmentFavFile().apply {
                pagerTag = PagerTag(this@FragmentFavHost.getString(R.string.fav_title_1), 0)
            })
        }
        setPagerFragments(this.pagerFragments)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_common_host
    }

    companion object {
        fun open(activity: Context) {
            val bundle = Bundle().apply {
                putString("title", activity.getString(R.string.fav_list_title))
            }
            ActivityCommonManager.startFragment(activity, FragmentFavHost::class.java, bundle)
        }
    }
}
