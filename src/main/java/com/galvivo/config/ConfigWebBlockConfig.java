/*
 * Gson-mapped lists of URLs and ids, read from the global config under one fixed key.
 */
package com.galvivo.config;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

import java.util.List;

public class ConfigWebBlockConfig {
    public static ConfigWebBlockConfig load() {
        return GlobalConfig.getInstance().getConfig("config.web.blocks.config", ConfigWebBlockConfig.class, null);

    }

    /**
     * urls
     */
    @SerializedName("urls")
    private List<String> urls;

    /**
     * ids
     */
    @SerializedName("ids")
    private List<String> ids;

    /**
     * Gson leaves a list null when its key is absent from the JSON, so callers must handle null.
     */
    public List<String> getIds() {
        return ids;
    }

    public List<String> getUrls() {
        return urls;
    }
}
