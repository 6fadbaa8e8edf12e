/*
 * Binds the cling Android UPnP service and holds the control point that DlnaControlManager sends
 * its actions through. bindUpnpService starts the binding. Once onServiceConnected runs, a local
 * MediaServer device is registered, a registry listener is added and a search starts, so
 * getControlPoint returns null until then. Discovered devices reach UI listeners through
 * DevicesRegistryHandler.
 */
package com.galvivo.cast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvivo.cast.bean.DeviceInfo;
import com.galvivo.cast.dms.MediaServer;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.android.FixedAndroidLogHandler;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.seamless.util.logging.LoggingUtil;

public class DlnaManager implements ServiceConnection {

    private static DlnaManager instance;
    private AndroidUpnpService upnpService;

    /**
     * Entries built by addDeviceInfo; in this class only the local media server is added.
     */
    private List<DeviceInfo> devices = null;
    /**
     * Keeps bindUpnpService from binding again; it is set true on connect and false on disconnect.
     */
    private boolean connected = false;
    private ControlPoint controlPoint = null;

    private DevicesRegistryHandler registryHandler = new DevicesRegistryHandler();
    private MediaServer mediaServer;

    protected DlnaManager() {
        devices = new ArrayList<>();
        new ArrayList<>();
        // Sends cling's java.util.logging output through the Android log handler.
        LoggingUtil.resetRootHandler(new FixedAndroidLogHandler());
    }

    /**
     * Creates the instance once, checking again under the class lock when the first check finds
     * none.
     */
    public static DlnaManager getInstance() {
        if (instance == null) {
            synchronized (DlnaManager.class) {
                if (instance == null) {
                    instance = new DlnaManager();
                }
            }
        }
        return instance;
    }

    public void setUpnpService(AndroidUpnpService upnpService) {
        this.upnpService = upnpService;
    }

    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        upnpService = null;
        setConnected(false);
    }


    public void bindUpnpService() {
        if (!isConnected()) {
            // The singleton is passed as the connection, so both ServiceConnection callbacks run
            // on this object; BIND_AUTO_CREATE starts the service if needed.
            GlobalApp.getContext().bindService(
                    new Intent(GlobalApp.getContext(), AndroidUpnpServiceImpl.class),
                    getInstance(),
                    Context.BIND_AUTO_CREATE
            );
        }
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        DLog.debug("onServiceConnected");
        setConnected(true);
        setUpnpService((AndroidUpnpService) service);
        // connected is already true here, so an exception in this block, which is only printed,
        // can leave controlPoint null.
        try {
            // The media server is built once and reused across reconnects.
            if (mediaServer == null) {
                mediaServer = new MediaServer(GlobalApp.getContext());
            }

            upnpService.getRegistry().addDevice(mediaServer.getDevice());

            addDeviceInfo(mediaServer.getDevice());
            upnpService.getRegistry().addListener(registryHandler);
            controlPoint = upnpService.getControlPoint();
            // Starts a search so devices that answer are reported to registryHandler.
            controlPoint.search();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Prefers the friendly name from the device details and falls back to the display string when
     * the details or the name are null.
     */
    public String getDeviceName(Device device) {
        String deviceName = device.getDisplayString();
        if (device.getDetails() != null && device.getDetails().getFriendlyName() != null)
            deviceName = device.getDetails().getFriendlyName();
        return deviceName;
    }

    public void addDeviceInfo(Device device) {
        String deviceName = getDeviceName(device);
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setName(deviceName);
        deviceInfo.setDevice(device);
        devices.add(deviceInfo);
    }

    /**
     * Only one listener is kept, so a new one replaces the old; it is called at once with the
     * devices the handler already knows.
     */
    public void addDevicesListener(DevicesRegistryHandler.OnDevicesChangeListener onDevicesChangeListener){
        registryHandler.setOnDevicesChangeListener(onDevicesChangeListener);
        onDevicesChangeListener.onDevicesChanged(registryHandler.devices);
    }


    public void removeDevicesListener() {
        registryHandler.setOnDevicesChangeListener(null);
    }
}
