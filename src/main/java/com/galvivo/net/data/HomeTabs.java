/*
 * Plain data holder for one home-screen tab: tag, label, icon, visibility flags and optional
 * plugin view.
 */
package com.galvivo.net.data;

/**
 * One tab of the home screen; a tab with a plugin view class shows that plugin's view.
 */
public class HomeTabs {
    private String tag;
    private String name;
    private String icon;
    private boolean show;
    private boolean enabled;
    /**
     * Has no setter, so it keeps the value the object was created or filled with.
     */
    private boolean isDefault;
    private String pluginName;
    private String pluginViewClassName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Lets the tab's visibility change after the object is loaded.
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginViewClassName() {
        return pluginViewClassName;
    }
}
