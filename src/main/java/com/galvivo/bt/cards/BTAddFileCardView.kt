/*
 * Shows one file or folder entry of a torrent being added as a card with an icon, a name and a
 * selection switch. bindData reads a DownloadableFileItem from the card data and fills the views,
 * which are looked up through a lazily built id cache. Clicks on the switch, and any other click
 * reaching onClick, are sent on as two different events that carry the same item.
 */
package com.galvivo.bt.cards

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.bt.utils.TorrentUtils
import org.pridevex.libretorrent.R
import org.pridevex.libretorrent.ui.addtorrent.DownloadableFileItem

class BTAddFileCardView(context: Context) : BaseBtFilesCardView(context) {

    /**
     * Set by bindData; null before the first bind or when the card holds no data.
     */
    var itemData: DownloadableFileItem? = null


    override fun setSwitchVisible(visible: Boolean) {
        findViewCached(R.id.switch_view)?.run {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun setSwitchChecked(checked: Boolean) {
        findViewCached(R.id.switch_view)?.run {
            isSelected = checked
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bt_add_file_card_view
    }

    override fun onClick(v: View?) {
        // With no bound card data there is nothing to report, so the click is dropped.
        if (mData == null) {
            return
        }
        when (v?.id) {
            R.id.switch_view -> {
                notifyEvent(BaseBtFilesCardView.eventTypeSwitchClick(), mData?.data)
            }
            else -> {
                notifyEvent(BaseBtFilesCardView.eventTypeItemClick(), mData?.data)
            }
        }
    }

    override fun bindClickListener(v: View?) {
        findViewCached(R.id.switch_view)?.run {
            setOnClickListener(this@BTAddFileCardView)
        }
    }


    override fun bindData(data: CardItemData?) {
        super.bindData(data)
        // A null or non-file item takes the folder branch, which also hides the switch.
        itemData = data?.data as DownloadableFileItem?
        if (itemData != null && itemData!!.isFile) {
            (findViewCached(R.id.iv_icon) as ImageView).setImageResource(TorrentUtils.getFileTypeIcon(itemData?.name))
        }else{
            (findViewCached(R.id.iv_icon) as ImageView).setImageResource(R.drawable.torrent_file_floder)
            findViewCached(R.id.switch_view)?.run {
                visibility = View.GONE
            }
        }
        (findViewCached(R.id.tv_name) as TextView).text = itemData?.name

        (findViewCached(R.id.switch_view) as ImageView).run {
            // A null item or null selected flag shows the switch as unselected.
            isSelected = itemData?.selected == true
        }
    }

    // Caches views looked up by id
    private var viewCache: HashMap<Int, View?>? = null
    private fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A missing view is cached as null, so it is looked up again on every call; only non-null
        // hits return early.
        val find = viewCache?.get(id)
        if (find != null) {
            return find
        } else {
            val view = findViewById<View>(id)
            viewCache?.set(id, view)
            return view
        }
    }

}
