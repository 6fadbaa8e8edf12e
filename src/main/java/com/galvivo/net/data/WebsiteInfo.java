/*
 * Holds one start-page site's name, address, icon and enable flag, all set once by the
 * constructor.
 */
package com.galvivo.net.data;

/**
 * A site offered on the browser's start page.
 */
public class WebsiteInfo {
    private String name;
    private String url;
    private String iconUrl;
    private int enable;

    public WebsiteInfo(String name, String url, String iconUrl, int enable) {
        this.name = name;
        this.url = url;
        this.iconUrl = iconUrl;
        this.enable = enable;
    }
}
