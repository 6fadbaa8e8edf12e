/*
 * Provides a settings screen that is hosted inside CommonFragmentActivity and opened through
 * launch. It inflates its layout, and its back icon finishes the hosting activity rather than
 * popping the fragment.
 */
package com.galvivo.music

import android.content.Context
import android.widget.ImageView
import com.galvivo.base.BaseFragment
import com.galvivo.base.CommonFragmentActivity

class FragmentMusicSetting : com.galvivo.base.BaseFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_music_setting
    }

    override fun initViews() {
        view?.findViewById<ImageView>(R.id.layout_back)
            ?.setOnClickListener {
                activity?.finish()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Hands the class to CommonFragmentActivity, which creates and shows the fragment.
         */
        fun launch(context: Context) {
            CommonFragmentActivity.startFragment(
                context,
                FragmentMusicSetting::class.java
            )
        }
    }
}
