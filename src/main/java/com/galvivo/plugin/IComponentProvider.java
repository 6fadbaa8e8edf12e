/*
 * Providers are looked up by interface through ComponentManager.getProvider. A null result means
 * the component is absent, as HiveVideoPlayer checks for danmu and cast.
 */
package com.galvivo.plugin;

import android.content.Context;

/**
 * A component registered with ComponentManager; init runs once when it is registered by class name.
 */
public interface IComponentProvider {

    void init(Context context);
}
