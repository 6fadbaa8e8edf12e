/*
 * Pairs a cling Device with the name shown for it; both fields stay null until their setters run.
 */
package com.galvivo.cast.bean;

import org.fourthline.cling.model.meta.Device;

/** A known UPnP device with the name shown for it. */
public class DeviceInfo {
    private String name;
    private Device device;

    public void setName(String name) {
        this.name = name;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
