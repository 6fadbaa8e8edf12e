/*
 * Builds a home panel with a search entry, a storage shortcut, favourite and history buttons, and
 * a four-column grid of feature tiles that each open a screen. bindViews attaches the fixed
 * buttons' click handlers and fills the grid with ItemData entries. It also registers this view as
 * the grid's item-view factory, so createItemView supplies an ItemView for each cell, and that
 * tile's bindData shows an entry's name and icon. A tile click bounces the tile and passes its
 * ItemData to openFunction, which picks the target screen from the entry's numeric type code. The
 * outer view and each ItemView keep separate lazy id-to-view caches through their own
 * getCachedView.
 */
package com.galvivo.views

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.galvivo.ActivityCommonManager
import com.galvivo.FragmentApk
import com.galvivo.FragmentApp
import com.galvivo.FragmentAudio
import com.galvivo.FragmentBin
import com.galvivo.FragmentBrowser
import com.galvivo.FragmentDoc
import com.galvivo.FragmentImages
import com.galvivo.FragmentTorrent
import com.galvivo.FragmentVideos
import com.galvivo.FragmentZip
import com.galvivo.anim.AnimUtils
import com.galvivo.base.BaseLayout
import com.galvivo.cast.FragmentCast
import com.galvivo.draw.FragmentDraw
import com.galvivo.files.XFileSearchActivity
import com.galvivo.personal.FragmentFavFile
import com.galvivo.personal.FragmentHistoryFile
import com.galvivo.richeditor.ActivityEditor
import com.galvivo.tools.R
import com.galvivo.views.list_view.AbsListItemView
import com.galvivo.views.list_view.IListViewFactory
import com.galvivo.views.list_view.ListRecyclerView

class FeedFunctionView constructor(context: Context) : BaseLayout(context), IListViewFactory {
    override fun getLayoutId(): Int {
        return R.layout.feed_function_view
    }

    override fun createItemView(type: Int): ItemView {
        return ItemView()
    }

    /**
     * One grid tile. It takes its context from the enclosing view, and the !! throws if that
     * context is null.
     */
    inner class ItemView : AbsListItemView(this@FeedFunctionView.context!!), View.OnClickListener {

        /**
         * Set only by bindData, so a click that arrives before the first bind throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mItemData: ItemData

        private val itemRootView: View

        val view: View
            get() = itemRootView

        // Cache of looked-up child views, created on first use
        private var viewCache: HashMap<Int, View?>? = null

        init {
            // Inflating with a non-null root attaches the layout to this ItemView and returns that
            // root, so the white background and the click listener apply to the whole tile.
            val view = LayoutInflater.from(context).inflate(R.layout.feed_function_item_view, this)
            view.setBackgroundColor(Color.WHITE)
            view.setOnClickListener(this)
            itemRootView = view
        }

        override fun bindData(data: Any?) {
            // The cast throws ClassCastException for anything but an ItemData, null included.
            mItemData = data as ItemData

            (getCachedView(R.id.tv_name) as TextView).text = mItemData.name
            (getCachedView(R.id.iv_icon) as ImageView).setImageResource(mItemData.icon)
        }

        override fun onClick(v: View?) {
            // The bounce runs on the clicked view, and openFunction is called at once rather than
            // after the animation.
            AnimUtils.bounce(v)
            openFunction(mItemData)
        }

        /**
         * Looks a child up once per id and caches it. A null result is stored, but because it is
         * null the next call repeats findViewById.
         */
        fun getCachedView(resId: Int): View? {
            if (viewCache == null) {
                viewCache = HashMap()
            }
            var view = viewCache!![resId]
            if (view == null) {
                view = findViewById<View>(resId)
                viewCache!![resId] = view
            }
            return view
        }
    }

    override fun bindViews(view: View?) {
        // The safe calls skip wiring when an id is absent from the inflated layout.
        getCachedView(R.id.search_text)?.setOnClickListener {
            XFileSearchActivity.start(context)
        }

        getCachedView(R.id.layout_storage_info)?.setOnClickListener {
            AnimUtils.bounce(it)
            // Opens the file browser at the absolute path of the external storage root.
            FragmentBrowser.start(context, Environment.getExternalStorageDirectory().absolutePath)
        }

        getCachedView(R.id.tv_btn_fav)?.setOnClickListener {
            AnimUtils.bounce(it)

            ActivityCommonManager.startFragmentWithTitle(
                context,
                FragmentFavFile::class.java,
                loadString(R.string.feed_func_fav)
            )
        }

        getCachedView(R.id.tv_btn_history)?.setOnClickListener {
            AnimUtils.bounce(it)

            ActivityCommonManager.startFragmentWithTitle(
                context,
                FragmentHistoryFile::class.java,
                loadString(R.string.feed_func_history)
            )
        }

        (getCachedView(R.id.grid_view) as ListRecyclerView?)?.setItemViewFactory(this)
        (getCachedView(R.id.grid_view) as ListRecyclerView?)?.layoutManager =
            GridLayoutManager(context, 4)
        (getCachedView(R.id.grid_view) as ListRecyclerView?)?.apply {
            // List order is grid order, so with four columns these nine entries fill rows of 4, 4
            // and 1. The first argument is the code openFunction switches on, and a code with no
            // branch there makes the tile open nothing.
            val list = ArrayList<ItemData>()
            list.add(ItemData(4, loadString(R.string.feed_func_doc), R.mipmap.home_icon_doc))
            list.add(ItemData(9, loadString(R.string.feed_func_bt), R.mipmap.home_icon_bt))
            list.add(ItemData(11, loadString(R.string.feed_func_zip), R.mipmap.home_icon_zip))
            list.add(ItemData(10, loadString(R.string.feed_func_apk), R.mipmap.home_icon_apk))
            list.add(ItemData(12, loadString(R.string.feed_func_app), R.mipmap.home_icon_app))
            list.add(ItemData(5, loadString(R.string.feed_func_edit), R.mipmap.home_icon_edit))
            list.add(ItemData(6, loadString(R.string.feed_func_cast), R.mipmap.home_icon_cost))
            list.add(ItemData(8, loadString(R.string.feed_func_recycler), R.mipmap.home_icon_trash))
            list.add(ItemData(15, loadString(R.string.feed_func_draw), R.mipmap.home_icon_draw))
            // setData runs before notifyDataChanged, so the notification follows the new list.
            setData(list); notifyDataChanged()
        }
    }

    private fun loadString(resId: Int): String {
        return context.getString(resId)
    }

    private fun openFunction(data: ItemData) {
        // Every fragment gets the tile's name under the "title" key, while branch 5 starts the
        // editor without the bundle.
        val bundle = Bundle()
        bundle.putString("title", data.name)
        // Opens the screen that belongs to the item's type code
        when (data.type) {
            0 -> ActivityCommonManager.startFragment(
                context,
                FragmentBrowser::class.java,
                bundle
            )
            1 -> ActivityCommonManager.startFragment(
                context,
                FragmentVideos::class.java,
                bundle
            )
            2 -> ActivityCommonManager.startFragment(
                context,
                FragmentImages::class.java,
                bundle
            )
            3 -> ActivityCommonManager.startFragment(
                context,
                FragmentAudio::class.java,
                bundle
            )
            4 -> ActivityCommonManager.startFragment(context, FragmentDoc::class.java, bundle)
            5 -> ActivityEditor.start(context)
            6 -> ActivityCommonManager.startFragment(context, FragmentCast::class.java, bundle)
            8 -> ActivityCommonManager.startFragment(context, FragmentBin::class.java, bundle)
            9 -> ActivityCommonManager.startFragment(
                context,
                FragmentTorrent::class.java,
                bundle
            )
            10 -> ActivityCommonManager.startFragment(context, FragmentApk::class.java, bundle)
            11 -> ActivityCommonManager.startFragment(context, FragmentZip::class.java, bundle)
            12 -> ActivityCommonManager.startFragment(context, FragmentApp::class.java, bundle)
            13 -> ActivityCommonManager.startFragment(
                context,
                FragmentFavFile::class.java,
                bundle
            )
            14 -> ActivityCommonManager.startFragment(context, FragmentHistoryFile::class.java, bundle)
            15 -> ActivityCommonManager.startFragment(context, FragmentDraw::class.java, bundle)
        }
    }

    /**
     * type is the routing code read by openFunction, name is the tile label, and icon is an image
     * resource id.
     */
    data class ItemData(val type: Int, val name: String, val icon: Int)

    // Cache of looked-up child views, created on first use
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Works like the tile's cache but is kept separately and serves only this view's own children.
     */
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById<View>(resId)
            viewCache!![resId] = view
        }
        return view
    }
}
