// The views of layout download_card_aria, read from a View (kotlinx.android.synthetic form), each by findViewById.
package kotlinx.android.synthetic.main.download_card_aria.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvivo.tools.R
import com.galvivo.views.widgets.ProgressView
import com.galvivo.views.widgets.TextDrawableView

/**
 * Each property searches the receiver's subtree on every read, so code that uses a view repeatedly
 * should keep it in a local. A receiver whose subtree lacks the id makes the non-null read throw.
 */
val View.tv_name: TextView get() = findViewById(R.id.tv_name)
val View.tv_info: TextView get() = findViewById(R.id.tv_info)
/**
 * The cast comes from the generic findViewById, so a different widget class under the same id
 * fails with ClassCastException when read.
 */
val View.progress_view: ProgressView get() = findViewById(R.id.progress_view)
val View.iv_play: TextDrawableView get() = findViewById(R.id.iv_play)
val View.iv_pause: TextDrawableView get() = findViewById(R.id.iv_pause)
val View.iv_thumb: ImageView get() = findViewById(R.id.iv_thumb)
