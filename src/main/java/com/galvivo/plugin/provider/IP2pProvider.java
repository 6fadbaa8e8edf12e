/*
 * Provider that converts a URL with toP2pUrl and reports a peer id.
 */
package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

public interface IP2pProvider extends IComponentProvider {

    String toP2pUrl(String url);

    String getPeerId();

}
