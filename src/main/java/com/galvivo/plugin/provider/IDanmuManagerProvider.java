/*
 * Component provider that supplies a DanmuConfig, creates an IDanmuView for a Context and offers
 * clear.
 */
package com.galvivo.plugin.provider;

import android.content.Context;

import com.galvivo.plugin.IComponentProvider;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.danmu.IDanmuView;

public interface IDanmuManagerProvider extends IComponentProvider {

    DanmuConfig getConfig();

    IDanmuView createDanmuView(Context context);

    void clear();
}
