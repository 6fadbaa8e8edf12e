/*
 * Passes the torrent id to the activity's ViewModel before building the status and content pages,
 * and keeps the content page so back presses can reach it.
 */
package com.galvivo.bt.detail

import androidx.lifecycle.ViewModelProvider
import com.galvivo.personal.CommonTitleView
import com.galvivo.views.IBackListener
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerHostFragment
import com.galvivo.views.fragment.PagerTag
import org.pridevex.libretorrent.R
import org.pridevex.libretorrent.ui.detailtorrent.DetailTorrentViewModel

/**
 * The torrent detail screen: hands the "torrentId" argument to the activity's DetailTorrentViewModel,
 * then shows the status page and the content list. Back goes up the content tree first.
 */
class FragmentBTDetailHost : PagerHostFragment<CommonTitleView>(), IBackListener {
    private var listPage: FragmentDetailList? = null

    override fun setupPages() {
        // Scoped to the activity, so pages asking the activity for DetailTorrentViewModel get this
        // same instance; a missing argument sets a null id.
        ViewModelProvider(requireActivity()).get(DetailTorrentViewModel::class.java)
            .setTorrentId(arguments?.getString("torrentId"))
        val status = PagerTag(getString(R.string.bt_detail_status), 0)
        val files = PagerTag(getString(R.string.bt_detail_files), 1)
        val list = FragmentDetailList().apply { pagerTag = files }
        listPage = list
        setPagerFragments(mutableListOf<IPagerFragment>(FragmentDetailBT().apply { pagerTag = status }, list))
    }

    /**
     * True only when the content page took the back press; before setupPages, or when the page
     * declines, back goes on as usual.
     */
    override fun onBackPressed(): Boolean = listPage?.onBackPressed() == true
}
