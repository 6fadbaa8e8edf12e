// Stands in for the kotlin-android-extensions synthetic properties of layout activity_tab (no compiler plugin here).
package kotlinx.android.synthetic.main.activity_tab

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.galvivo.tools.R

/**
 * Looks the view up again on every read, with no cache. Before setContentView, or with a layout
 * lacking the id, the non-null type makes the read throw.
 */
val Activity.layout_tabs: LinearLayout get() = findViewById(R.id.layout_tabs)
/**
 * Typed as a plain View, so callers get no layout-specific members.
 */
val Activity.layout_root: View get() = findViewById(R.id.layout_root)
