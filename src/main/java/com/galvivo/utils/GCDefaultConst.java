/*
 * Builds hard-coded default lists of search engines, home tabs, topics and websites. Each call
 * returns a new ArrayList, so callers may change it without affecting later calls.
 */
package com.galvivo.utils;

import com.galvivo.net.ApiDnsManager;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.net.data.WebSearchEngine;
import com.galvivo.net.data.WebsiteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用的几个 默认信息
 */
public class GCDefaultConst {
    public static List<WebSearchEngine> getDefaultSearchEngines() {
        List<WebSearchEngine> list = new ArrayList<>();
        // Each URL carries a {keyword} placeholder for the search text. After the list is built,
        // only the first entry is flagged as default through setIsDefault(1).
        list.add(new WebSearchEngine("GOOGLE", "https://www.google.com/search?q={keyword}", "", 1));
        list.add(new WebSearchEngine("BING", "https://www.bing.com/search?q={keyword}", "", 1));
        list.add(new WebSearchEngine("BAIDU", "https://www.baidu.com/s?wd={keyword}", "", 1));
        list.add(new WebSearchEngine("BT", "https://thepiratebay10.org/search/{keyword}", "", 1));
        list.get(0).setIsDefault(1);
        return list;
    }

    /**
     * The tab names come from string resources through GlobalApp, so GlobalApp.init must have run
     * first. The three tabs are tagged f1, f2 and f3 in that order, and all are shown and enabled.
     */
    public static List<HomeTabs> getDefaultHomeTabs() {
        List<HomeTabs> list = new ArrayList<>();
        HomeTabs tabs1 = new HomeTabs();
        tabs1.setTag("f1");
        tabs1.setShow(true);
        tabs1.setEnabled(true);
        tabs1.setName(GlobalApp.getString(R.string.home_tab_main));

        HomeTabs tabs2 = new HomeTabs();
        tabs2.setTag("f2");
        tabs2.setShow(true);
        tabs2.setEnabled(true);
        tabs2.setName(GlobalApp.getString(R.string.home_tab_download));

        HomeTabs tabs3 = new HomeTabs();
        tabs3.setTag("f3");
        tabs3.setShow(true);
        tabs3.setEnabled(true);
        tabs3.setName(GlobalApp.getString(R.string.home_tab_personal));

        list.add(tabs1);
        list.add(tabs2);
        list.add(tabs3);
        return list;
    }

    /**
     * Returns four fixed topic strings in insertion order.
     */
    public static List<String> getDefaultTopics() {
        List<String> topics = new ArrayList<>();
        topics.add("流浪星球");
        topics.add("风驰人生");
        topics.add("激情片");
        topics.add("日韩电影");
        return topics;
    }

    public static List<WebsiteInfo> getDefaultWebsites() {
        List<WebsiteInfo> websites = new ArrayList<>();

        websites.add(new WebsiteInfo("Google", "http://www.google.com/", "", 1));
        websites.add(new WebsiteInfo("Twitter", "https://twitter.com/", "", 1));
        websites.add(new WebsiteInfo("Facebook", "https://www.facebook.com/", "", 1));
        websites.add(new WebsiteInfo("Pirate", "https://thepiratebay10.org/search/", "", 1));

        return websites;
    }

    private static final String DEFAULT_SEARCH = "[\"" + ApiDnsManager.getApiHost() + "\"]";
}
