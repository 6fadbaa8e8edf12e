/*
 * Adapts the plugin's cast interface to this module. Opening the page shows the device list,
 * transport calls go with their callback to the DLNA control manager's current device, and the
 * port is handed to the media server.
 */
package com.galvivo.cast;

import android.content.Context;

import com.galvivo.cast.dms.MediaServer;
import com.galvivo.plugin.provider.ICastCallback;
import com.galvivo.plugin.provider.ICastProvider;

import org.fourthline.cling.model.meta.Device;

/** Casting for the player and the cast remote: the device list page and the TV's transport. */
public class CastProvider implements ICastProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public void setPort(int localPort) {
        // Takes effect only while the HTTP server has not started yet, since it binds once.
        MediaServer.setPort(localPort);
    }

    @Override
    public void startActivity(Context context, String url, String name, long current) {
        // Marked as coming from the player, so a started cast does not open the floating remote.
        CastActivity.start(context, url, name, current, true);
    }

    @Override
    public void play(ICastCallback result) {
        DlnaControlManager.getInstance().play(result);
    }

    @Override
    public void pause(ICastCallback result) {
        DlnaControlManager.getInstance().pause(result);
    }

    @Override
    public void stop(ICastCallback result) {
        DlnaControlManager.getInstance().stop(result);
    }

    @Override
    public void seek(long milliseconds, ICastCallback result) {
        DlnaControlManager.getInstance().seek(milliseconds, result);
    }

    @Override
    public String getDeviceInfo() {
        Device device = DlnaControlManager.getInstance().getDevice();
        // With no device this gives an empty string.
        return device == null ? "" : DlnaManager.getInstance().getDeviceName(device);
    }
}
