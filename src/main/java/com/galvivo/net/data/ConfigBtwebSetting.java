/*
 * Parses the sniffer settings from the cached remote config as JSON on every call, so each call
 * reflects the latest fetched value.
 */
package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;
import com.galvivo.utils.utils.GsonHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Remote settings of the web link sniffer, config key "config.btweb.setting"; null when not
 * configured or unreadable.
 */
public class ConfigBtwebSetting {
    @SerializedName("sniffPatterns")
    private List<String> sniffPatterns;

    public static ConfigBtwebSetting getInstance() {
        try {
            return GsonHelper.getInstance().fromJson(GlobalConfig.getInstance().getValue("config.btweb.setting", null), ConfigBtwebSetting.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public List<String> getSniffPatterns() {
        return sniffPatterns;
    }
}
