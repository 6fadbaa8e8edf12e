// Stand-in for org.fourthline.cling.model.meta.Device (4thline Cling, not served on Maven Central): a device with its details and services.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

public abstract class Device {
    private final String identity;
    private final DeviceDetails details;
    private final Service[] services;

    protected Device(String identity, DeviceDetails details, Service... services) {
        this.identity = identity;
        this.details = details;
        this.services = services;
        for (Service s : services) s.setDevice(this);
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public Service findService(ServiceType type) {
        for (Service s : services) {
            if (s.getServiceType().equals(type)) return s;
        }
        return null;
    }

    /**
     * Gives back the identity string passed to the constructor; Cling builds the display string
     * from the device details, such as manufacturer and model.
     */
    public String getDisplayString() {
        return identity;
    }
}
