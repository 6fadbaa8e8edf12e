/*
 * Null-tolerant helpers that change a view's visibility, size and margins. Each one re-assigns the
 * layout params so the view picks up the change.
 */
package com.galvivo.utils.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public interface IViewFoundCallBack {
    }

    public static void setVisibility(View view, int visibility) {
        // An unchanged visibility leaves the view untouched.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Sets width and height of the view's layout params (-1 = match parent, -2 = wrap). */
    public static void setLayoutSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // A view not yet given params gets plain ViewGroup params, which carry no margins.
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            return;
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void setHeight(View view, int height) {
        // Unlike setLayoutSize, this leaves a view without params as it is.
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /** Sets the margins of the view; -1 keeps a margin as it is. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Only margin-capable params hold margins; any other view is skipped without notice.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Worked: setMargins(v, 8, -1, 8, -1) sets left and right to 8 and keeps top and bottom,
        // so -1 itself can never be set as a margin.
        lp.setMargins(left == -1 ? lp.leftMargin : left, top == -1 ? lp.topMargin : top,
                right == -1 ? lp.rightMargin : right, bottom == -1 ? lp.bottomMargin : bottom);
        view.setLayoutParams(lp);
    }
}
