// The views of layout x_file_detail_dialog, read from a Fragment (kotlinx.android.synthetic form), each by findViewById.
package kotlinx.android.synthetic.main.x_file_detail_dialog

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galvivo.libfiles.R

/**
 * Unlike the others here, this uses view!!, so reading it while the fragment has no view throws
 * NullPointerException instead of giving null. Read it only between onCreateView and
 * onDestroyView.
 */
val Fragment.iv_icon: ImageView get() = view!!.findViewById(R.id.iv_icon)
/**
 * These give null when the fragment has no view or the layout lacks the id, so callers need ?. or
 * a null check. Each read walks the view tree again.
 */
val Fragment.tv_btn_copy: TextView? get() = view?.findViewById(R.id.tv_btn_copy)
val Fragment.btn_cancel: TextView? get() = view?.findViewById(R.id.btn_cancel)
val Fragment.btn_open: TextView? get() = view?.findViewById(R.id.btn_open)
val Fragment.tv_file_name: TextView? get() = view?.findViewById(R.id.tv_file_name)
val Fragment.tv_path: TextView? get() = view?.findViewById(R.id.tv_path)
val Fragment.tv_type: TextView? get() = view?.findViewById(R.id.tv_type)
val Fragment.tv_size: TextView? get() = view?.findViewById(R.id.tv_size)
val Fragment.tv_use: TextView? get() = view?.findViewById(R.id.tv_use)
val Fragment.tv_time: TextView? get() = view?.findViewById(R.id.tv_time)
val Fragment.tv_read: TextView? get() = view?.findViewById(R.id.tv_read)
val Fragment.tv_write: TextView? get() = view?.findViewById(R.id.tv_write)
val Fragment.tv_hidden: TextView? get() = view?.findViewById(R.id.tv_hidden)
