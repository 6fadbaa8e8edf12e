package com.galvivo.views.fragment;

/**
 * @desc: 带指示器的Fragment
 */
public interface IPagerFragment {
    /**
     * Every page shown in a tabbed pager carries a PagerTag that its title tab uses to find it.
     */
    void setPagerTag(PagerTag tag);
    PagerTag getPagerTag();
}
