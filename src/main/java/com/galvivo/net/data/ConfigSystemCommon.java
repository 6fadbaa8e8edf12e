/*
 * Parses the app-wide switches from the cached remote config on every call and never returns null.
 */
package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;
import com.galvivo.utils.utils.GsonHelper;
import com.google.gson.annotations.SerializedName;

/**
 * Remote switches of the app, config key "config.system.common"; all off when not configured.
 */
public class ConfigSystemCommon {
    @SerializedName("tabletModeEnabled")
    private boolean tabletModeEnabled;

    public static ConfigSystemCommon getInstance() {
        ConfigSystemCommon config = null;
        try {
            config = GsonHelper.getInstance().fromJson(GlobalConfig.getInstance().getValue("config.system.common", null), ConfigSystemCommon.class);
        } catch (RuntimeException e) {
            // unreadable value: the defaults apply
        }
        // When no object was parsed, a fresh one is returned, whose boolean fields are false.
        return config != null ? config : new ConfigSystemCommon();
    }

    public boolean isTabletModeEnabled() {
        return tabletModeEnabled;
    }
}
