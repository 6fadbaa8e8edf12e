/*
 * Hosts the history pager with two pages, web history and then file history, titled through
 * CommonTitleView; open() launches it through ActivityCommonManager with a "title" taken from
 * history_list_title.
 */
package com.galvivo.personal

import android.content.Context
import android.os.Bundle
import com.galvivo.ActivityCommonManager
import com.galvivo.tools.R
import com.galvivo.views.fragment.PagerHostFragment
import com.galvivo.views.fragment.PagerTag

class FragmentHistoryHost : PagerHostFragment<CommonTitleView>() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setupPages() {
        // Cleared first so that a repeated setup does not duplicate the pages.
        this.pagerFragments.clear()
        pagerFragments.apply {
            // Added first, so it becomes the first tab. It is tagged with history_title_1 and 1,
            // while the file page gets history_title_2 and 0.
            add(FragmentHistoryWeb().apply {
                pagerTag = PagerTag(this@FragmentHistoryHost.getString(R.string.history_title_1), 1)
            })
            add(FragmentHistoryFile().apply {
                pagerTag = PagerTag(this@FragmentHistoryHost.getString(R.string.history_title_2), 0)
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
                putString("title", activity.getString(R.string.history_list_title))
            }
            ActivityCommonManager.startFragment(activity, FragmentHistoryHost::class.java, bundle)
        }
    }
}
