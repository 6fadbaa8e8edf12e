// Stand-in for org.fourthline.cling.model.meta.LocalDevice (4thline Cling, not served on Maven Central): a device this app offers.
package org.fourthline.cling.model.meta;

public class LocalDevice extends Device {
    public LocalDevice(String identity, DeviceDetails details, Service... services) {
        super(identity, details, services);
    }
}
