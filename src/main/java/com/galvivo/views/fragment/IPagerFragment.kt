/*
 * Contract for a pager page whose PagerTag can be read and set.
 */
package com.galvivo.views.fragment

/**
 * @desc: 带指示器的Fragment
 */
interface IPagerFragment {
    var pagerTag: PagerTag?
}
