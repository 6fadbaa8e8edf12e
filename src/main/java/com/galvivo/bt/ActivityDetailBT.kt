/*
 * Shows torrent details by hosting FragmentBTDetailHost: start() puts the id under "TAG_ID", and
 * initViews copies it into the fragment's "torrentId" argument before installing the fragment.
 * Back presses go to the fragment first when it implements IBackListener.
 */
package com.galvivo.bt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import com.galvivo.base.BaseActivity
import com.galvivo.bt.detail.FragmentBTDetailHost
import com.galvivo.utils.utils.IntentUtils
import com.galvivo.views.IBackListener

import org.pridevex.libretorrent.R

class ActivityDetailBT : BaseActivity() {
    companion object {
        fun start(context: Context, id: String) {
            val intent = Intent(context, ActivityDetailBT::class.java)
            intent.putExtra("TAG_ID", id)
            IntentUtils.startActivity(context, intent)
        }
    }

    /**
     * Assigned only in initViews; reading it in onBackPressed before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mHostFragment: FragmentBTDetailHost

    override fun getLayoutId(): Int = R.layout.activity_detail_bt

    override fun initViews() {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mHostFragment = FragmentBTDetailHost()
        val bundle = Bundle()
        // The key changes from "TAG_ID" to "torrentId"; a missing extra stores null.
        bundle.putString("torrentId", intent.getStringExtra("TAG_ID"))
        mHostFragment.arguments = bundle
        // Commits synchronously, so the fragment is attached before initViews returns, and
        // tolerates running after state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.layout_fragment, mHostFragment)
                .commitNowAllowingStateLoss()
    }

    override fun onBackPressed() {
        when {
            // A true return means the fragment consumed the press, so the activity stays open.
            mHostFragment is IBackListener && (mHostFragment as IBackListener).onBackPressed() -> return
            else -> super.onBackPressed()
        }
    }
}
