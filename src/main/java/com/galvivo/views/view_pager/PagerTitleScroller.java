/*
 * Adds nothing to the fragment package's title row; it only gives the view pager its own type for
 * it.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.view.View;

/**
 * The title row of a PagerHostLayout (the view-based pager), laid out like the fragment pager's.
 */
public class PagerTitleScroller<T extends View> extends com.galvivo.views.fragment.PagerTitleScroller<T> {
    public PagerTitleScroller(Context context) {
        super(context);
    }
}
