/*
 * Reuses the base file browser unchanged; start opens it on targetPath with the file manager
 * title, and with a null context the title in the bundle is null.
 */
package com.galvivo

import android.content.Context
import android.os.Bundle
import com.galvivo.files.XFileFragment
import com.galvivo.tools.R
import com.galvivo.views.fragment.IPagerFragment
import com.galvivo.views.fragment.PagerTag

class FragmentBrowser : XFileFragment(), IPagerFragment {
    override var pagerTag: PagerTag? = null

    companion object {
        fun start(context: Context?, targetPath: String?) {
            val bundle = Bundle()
            bundle.putString("targetPath", targetPath)
            bundle.putString("title", context?.getString(R.string.file_manager_title))
            ActivityCommonManager.startFragment(
                context,
                FragmentBrowser::class.java,
                bundle
            )
        }
    }
}
