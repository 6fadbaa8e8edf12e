/*
 * Hosts four tab pages in a pager under a TitleView: main timeline, audio, video and images.
 * setupPages builds them in that order, each with a PagerTag holding its title string and a
 * number, and hands them to setPagerFragments. Back presses are forwarded to the current page.
 */
package com.galvivo

import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import com.galvivo.tools.R
import com.galvivo.user.event.UserEvent
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.system.SystemProperty
import com.galvivo.utils.utils.ViewUtils
import com.galvivo.views.IBackListener
import com.galvivo.views.TitleView
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerHostFragment
import com.galvivo.views.fragment.PagerTag

class FragmentMainHost : PagerHostFragment<TitleView>(), ITabFragment {
    override fun setupPages() {
        adapter.setDetachEnabled(false)
        pagerFragments = ArrayList<IPagerFragment>()
        // The order of the add calls is the page order. The number in each PagerTag is passed as
        // given and does not follow that order.
        pagerFragments.add(FragmentMain().apply { pagerTag = PagerTag(getStringRes(R.string.host_title_main),0) })
        pagerFragments.add(FragmentAudio().apply { pagerTag = PagerTag(getStringRes(R.string.host_title_audio),4) })
        pagerFragments.add(FragmentVideos().apply { pagerTag = PagerTag(getStringRes(R.string.host_title_video),2) })
        pagerFragments.add(FragmentImages().apply { pagerTag = PagerTag(getStringRes(R.string.host_title_image),3) })

        setPagerFragments(pagerFragments)
    }

    override fun onUserEvent(event: UserEvent?) {

    }

    override fun onBackPressed(): Boolean {
        (getCurrentPagerFragment() as? IBackListener)?.let{
            // Returns the page's own answer; a page that is not an IBackListener gives false.
            return it.onBackPressed()
        }
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_main_host
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pushes the title view down by the status bar height and pads the bottom by the tab
        // height from TabHelper.
        ViewUtils.setMargins(view.findViewById<HorizontalScrollView>(R.id.title_view),-1,SystemProperty.getStatusBarHeight(GlobalApp.getContext()),-1,-1)
        view.setPadding(0,0,0, TabHelper.getTabHeight(requireActivity()))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
