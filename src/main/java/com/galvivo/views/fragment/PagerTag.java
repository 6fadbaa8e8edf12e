/*
 * Public mutable pair of a page's tab title and attached object; serializing it also needs obj to
 * be Serializable.
 */
package com.galvivo.views.fragment;

import java.io.Serializable;

/**
 * Identifies one page of a tabbed pager: the title shown on its tab and an object the page
 * carries (an index or the page's data).
 */
public class PagerTag implements Serializable {
    public String name;
    public Object obj;

    public PagerTag(String name, Object obj) {
        this.name = name;
        this.obj = obj;
    }
}
