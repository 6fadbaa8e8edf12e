/*
 * Single-method component provider, found through ComponentManager.getProvider like the other
 * provider interfaces.
 */
package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

public interface IVideoCacheProvider extends IComponentProvider {

    /**
     * 获取代理链接
     * @param videoUrl
     * @return
     */
    String getProxyUrl(String videoUrl);

}
