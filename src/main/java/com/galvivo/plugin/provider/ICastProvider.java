/*
 * Cast component provider. setPort takes a local port, and startActivity takes a URL, a name and a
 * current position. play, pause, stop and seek each report completion through ICastCallback.
 */
package com.galvivo.plugin.provider;

import android.content.Context;

import com.galvivo.plugin.IComponentProvider;

public interface ICastProvider extends IComponentProvider {

    void setPort(int localPort);

    void startActivity(Context context, String url, String name, long current);

    void play(ICastCallback result);

    void pause(ICastCallback result);

    void stop(ICastCallback result);

    void seek(long milliseconds,ICastCallback result);

    String getDeviceInfo();
}
