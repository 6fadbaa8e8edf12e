// Stand-in for org.fourthline.cling.registry.Registry (4thline Cling, not served on Maven Central): the devices known to the stack and their listeners.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        listeners.add(listener);
    }

    /**
     * Stores a local device without telling any listener, since the listener here has no
     * local-device event; Cling's registry reports local devices to its listeners too.
     */
    public void addDevice(LocalDevice device) {
        devices.add(device);
    }

    /** A remote device found on the network: every listener hears of it. */
    public void addDevice(RemoteDevice device) {
        devices.add(device);
        for (RegistryListener l : listeners) l.remoteDeviceAdded(this, device);
    }

    public boolean removeDevice(RemoteDevice device) {
        if (!devices.remove(device)) return false;
        for (RegistryListener l : listeners) l.remoteDeviceRemoved(this, device);
        return true;
    }

    /** The answers to a search: every remote device is reported to every listener. */
    public void announceRemoteDevices() {
        for (Device d : new ArrayList<>(devices)) {
            if (d instanceof RemoteDevice) {
                for (RegistryListener l : listeners) l.remoteDeviceAdded(this, (RemoteDevice) d);
            }
        }
    }
}
