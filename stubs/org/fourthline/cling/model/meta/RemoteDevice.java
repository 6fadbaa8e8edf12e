// Stand-in for org.fourthline.cling.model.meta.RemoteDevice (4thline Cling, not served on Maven Central): a device found on the network.
package org.fourthline.cling.model.meta;

public class RemoteDevice extends Device {
    public RemoteDevice(String identity, DeviceDetails details, Service... services) {
        super(identity, details, services);
    }
}
