package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

/**
 * Push services (JPush, Umeng, FCM); init starts them.
 */
public interface IJPushProvider extends IComponentProvider {
}
