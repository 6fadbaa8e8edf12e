/*
 * Contract a page view fulfils so its host can build the matching title tab.
 */
package com.galvivo.views.view_pager;

import com.galvivo.views.fragment.PagerTag;

/**
 * A view shown as one page of a PagerHostLayout; its tag gives the page's title tab.
 */
public interface IPagerLayout {
    PagerTag getPagerTag();
}
