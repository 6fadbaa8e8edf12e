/*
 * Base for a list page that keeps its PagerTag in a field; the tag stays null until setPagerTag,
 * which must come before the host's addPagers reads it.
 */
package com.galvivo.views.view_pager;

import android.content.Context;

import com.galvivo.base.BaseListLayout;
import com.galvivo.views.fragment.PagerTag;

/**
 * A card list shown as one page of a PagerHostLayout.
 */
public abstract class PagerListLayout extends BaseListLayout implements IPagerLayout {
    protected PagerTag pagerTag;

    public PagerListLayout(Context context) {
        super(context);
    }

    public void setPagerTag(PagerTag tag) {
        pagerTag = tag;
    }

    @Override
    public PagerTag getPagerTag() {
        return pagerTag;
    }
}
