/*
 * Holds the global key/value configuration that Gson parses from a JSON body with a code and a
 * data list. It keeps one process-wide copy, persisted in preferences under the key
 * "GlobalConfigModel". getInstance restores that copy lazily, and save both persists a model and
 * makes it the current instance.
 */
package com.galvivo.global;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.PreferencesUtils;

import java.util.List;

public class GlobalConfigModel {

    @Expose
    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }

    @SerializedName("data")
    public List<ConfigListBean> configList;

    private static GlobalConfigModel instance = null;

    /**
     * The first call loads the stored model, or an empty one if none is stored, and returns it by
     * way of save, which sets instance before the return reads it.
     */
    public synchronized static GlobalConfigModel getInstance() {

        if (instance != null) {
            return instance;
        }
        GlobalConfigModel model = PreferencesUtils
                .loadObject(GlobalApp.context, "GlobalConfigModel", GlobalConfigModel.class, null);
        if (model == null) {
            model = new GlobalConfigModel();
        }
        model.save();
        return instance;
    }


    /**
     * Linear search that returns null if the list or key is null or no entry matches; the first
     * entry wins for duplicate keys.
     */
    public String getConfigValue(String prop_key) {
        if (configList == null || prop_key == null) {
            return null;
        }
        for (int i = 0; i < configList.size(); i++) {
            if (prop_key.equals(configList.get(i).key)) {
                return configList.get(i).value;
            }
        }
        return null;
    }


    public List<ConfigListBean> getConfigList() {
        return configList;
    }


    public synchronized void save() {
        PreferencesUtils.saveObject(GlobalApp.context, "GlobalConfigModel", this, null);
        instance = this;
        DLog.debug(this);
    }


    public static class ConfigListBean {


        @SerializedName("keyName")
        private String key;
        @SerializedName("keyValue")
        private String value;

        public String getKey() {
            return key;
        }


        public String getValue() {
            return value;
        }


    }
}
