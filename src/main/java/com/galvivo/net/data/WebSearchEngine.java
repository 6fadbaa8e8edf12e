/*
 * Data holder for one search engine: display name, URL template, icon address and enable flag,
 * plus a default marker.
 */
package com.galvivo.net.data;

/**
 * A web search engine; "{keyword}" in the url marks where the search term goes.
 */
public class WebSearchEngine {
    private String name;
    private String url;
    private String iconUrl;
    private int enable;
    /**
     * The constructor does not set it, so it stays 0 until setIsDefault is called.
     */
    private int isDefault;

    public WebSearchEngine(String name, String url, String iconUrl, int enable) {
        this.name = name;
        this.url = url;
        this.iconUrl = iconUrl;
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
