/*
 * Holds the app's remote configuration and tells registered listeners when a fresh copy arrives.
 * init fetches the list on the io pool and handles the answer on the main thread through
 * RxTransformer.DEFAULT. The getters read GlobalConfigModel's cached values, so they work before
 * or without a successful fetch. They fall back to the caller's default when a key is absent.
 */
package com.galvivo.global;

import android.content.Context;

import com.galvivo.net.BaseApiService;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.utils.GsonHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's remote settings: a list of key/value pairs fetched from the server at start and
 * cached (GlobalConfigModel). Without an answer the cached values, or the callers' defaults, stay.
 */
public class GlobalConfig {

    private static GlobalConfig instance;
    /**
     * The notification loop walks a snapshot of this list, so a listener added during
     * onConfigUpdated does not disturb it.
     */
    private final List<IGlobalConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }

    public void addListener(IGlobalConfigListener listener) {
        // Adding the same listener twice keeps one entry, so it is told once per update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Applies the stored server domains, then fetches the config. A good answer replaces the
     * cache, is mirrored into SPTools under the same keys, re-applies changed domains and tells
     * the listeners (on the main thread).
     */
    public void init(Context context) {
        UrlConfigHelper.applyDomainConfig();
        BaseApiService.getInstance().getConfig().compose(RxTransformer.DEFAULT).subscribe(new OnHttpListener<GlobalConfigModel>() {
            @Override
            public void onSuccess(GlobalConfigModel model) {
                // A non-200 code or a missing list leaves the cache, the preferences and the
                // domains untouched and notifies nobody.
                if (model.getCode() != 200 || model.getConfigList() == null) {
                    return;
                }
                // The change is judged before model.save() runs and acted on only after the values
                // are saved and copied into SPTools.
                boolean domainChanged = UrlConfigHelper.isDomainConfigChanged(model);
                model.save();
                for (GlobalConfigModel.ConfigListBean bean : model.getConfigList()) {
                    SPTools.getInstance().putString(bean.getKey(), bean.getValue());
                }
                if (domainChanged) {
                    UrlConfigHelper.applyDomainConfig();
                }
                for (IGlobalConfigListener listener : listeners) {
                    listener.onConfigUpdated();
                }
            }
        });
    }

    /**
     * Only a missing key (null) gives the default; an empty string is returned as it is.
     */
    public String getValue(String key, String defaultValue) {
        String value = GlobalConfigModel.getInstance().getConfigValue(key);
        return value == null ? defaultValue : value;
    }

    /**
     * The value read as a JSON array of cls; the default when it is missing, empty or unreadable.
     */
    public <T> List<T> getList(String key, Class<T> cls, List<T> defaultValue) {
        String value = GlobalConfigModel.getInstance().getConfigValue(key);
        if (value == null) {
            return defaultValue;
        }
        List<T> list = GsonHelper.getInstance().fromJsonToList(value, cls);
        // An empty array such as "[]" also gives the default.
        return list.isEmpty() ? defaultValue : list;
    }

    /**
     * The value read as a JSON object of cls; the default when it is missing or unreadable.
     */
    public <T> T getConfig(String key, Class<T> cls, T defaultValue) {
        String value = GlobalConfigModel.getInstance().getConfigValue(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            T config = GsonHelper.getInstance().fromJson(value, cls);
            // A value that parses to null, such as the JSON literal null, gives the default. So
            // does a parse error thrown as RuntimeException.
            return config == null ? defaultValue : config;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
