/*
 * Provider interface that adds no methods to IComponentProvider.
 */
package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

public interface IThunderProvider extends IComponentProvider {

}
