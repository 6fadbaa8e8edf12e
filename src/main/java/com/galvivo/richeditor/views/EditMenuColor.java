/*
 * Horizontal colour palette for a RichEditor, offering twelve fixed colours. On inflation each
 * colour becomes a tappable cell holding a centred ItemColor swatch, and the colour value is
 * stored in the cell's tag. A tap sets the editor's text colour, repaints the toolbar indicator
 * passed to init and dismisses the MenuHelper popup. One shared instance comes from getInstance,
 * and init must run before any tap because onClick uses richEditor and colorView.
 */
package com.galvivo.richeditor.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galvivo.editor.R;
import com.galvivo.richeditor.core.BaseLayout;
import com.galvivo.richeditor.core.RichEditor;

/*
*
* 颜色选择item
*
* */

public class EditMenuColor extends BaseLayout implements View.OnClickListener {
    private RichEditor richEditor;
    /**
     * The toolbar's colour indicator, distinct from the per-cell swatches built in
     * createColorItem.
     */
    private ItemColor colorView;
    private LinearLayout colorContainer;
    /**
     * Created on the first getInstance call and reused afterwards with its original context.
     */
    private static EditMenuColor instance;

    public static EditMenuColor getInstance(Context context) {
        if (instance == null) {
            instance = new EditMenuColor(context);
        }
        return instance;
    }

    /**
     * Twelve fully opaque ARGB values; the alpha byte of each is 0xFF. Each becomes one cell, in
     * this order.
     */
    private static int[] COLORS = {0xFF000000, 0xFFDC143C, 0xFFDB7093, 0xFFF00080,
            0xFFF8F8FF, 0xFF00008B, 0xFF4169E1, 0xFF008B8B, 0xFF999999,
            0xFF666666, 0xFF333333, 0xFFFFFFFF};

    public EditMenuColor(Context context) {
        super(context);
    }


    public EditMenuColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditMenuColor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The activity parameter is not stored; only the editor and indicator are kept.
     */
    public void init(Activity activity, RichEditor editor, ItemColor colorView) {
        this.richEditor = editor;
        this.colorView = colorView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.edit_menu_color;
    }

    @Override
    protected void onContentInflated(View view) {
        // One dp in pixels, computed before any cell is sized because createColorItem multiplies
        // every size by it.
        dpUnit = dpToPx(1);
        colorContainer = findViewById(R.id.ll_layout_color);
        // Clears the container first so a repeated inflation does not add a second set of cells.
        colorContainer.removeAllViews();
        for (int i = 0; i < COLORS.length; i++) {
            colorContainer.addView(createColorItem(COLORS[i]));
        }

        // The last cell gets a 16dp right margin so it does not sit flush against the container
        // edge.
        View last = colorContainer.getChildAt(colorContainer.getChildCount() - 1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) last.getLayoutParams();
        params.setMargins(0, 0, 16 * dpUnit, 0);
        last.setLayoutParams(params);
    }

    public View createColorItem(int color) {
        FrameLayout containerView = new FrameLayout(getContext());
        // Each cell is 40 by 32 dp with an 18 dp swatch centred inside. At density 2.75, dpUnit is
        // 3, so a cell is 120 by 96 pixels.
        containerView.setLayoutParams(new LinearLayout.LayoutParams(40 * dpUnit, 32 * dpUnit));
        FrameLayout.LayoutParams childParam = new FrameLayout.LayoutParams(18 * dpUnit, 18 * dpUnit);
        childParam.gravity = Gravity.CENTER;
        ItemColor colorView = new ItemColor(getContext());
        colorView.setmColor(color);
        colorView.setSelected(true);
        colorView.setLayoutParams(childParam);
        containerView.addView(colorView);
        // Stores the colour on the cell so the shared onClick can tell which colour was tapped.
        containerView.setTag(Integer.valueOf(color));
        containerView.setOnClickListener(this);
        return containerView;
    }

    public int dpToPx(int dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; at density 2.75, 1 dp gives 2.75 + 0.5 = 3.25, truncated to
        // 3.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Reads back the Integer tag set in createColorItem.
        int color = (Integer) v.getTag();
        richEditor.setTextColor(color);
        colorView.setmColor(color);
        MenuHelper.dismiss();
    }
}
