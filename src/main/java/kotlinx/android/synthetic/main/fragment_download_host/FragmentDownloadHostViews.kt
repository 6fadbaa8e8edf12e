// The views of layout fragment_download_host, read from a Fragment (kotlinx.android.synthetic form), each by findViewById.
package kotlinx.android.synthetic.main.fragment_download_host

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.galvivo.tools.R

/**
 * Null while the fragment has no view, before onCreateView or after onDestroyView, and also when
 * the layout lacks the id.
 */
val Fragment.iv_more: ImageView? get() = view?.findViewById(R.id.iv_more)
val Fragment.iv_add: ImageView? get() = view?.findViewById(R.id.iv_add)
