// Stand-in for org.fourthline.cling.registry.RegistryListener (4thline Cling, not served on Maven Central): told when remote devices come and go.
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.RemoteDevice;

/**
 * Has only the remote-device added and removed events; Cling's RegistryListener also has
 * local-device, update, discovery and shutdown events.
 */
public interface RegistryListener {
    void remoteDeviceAdded(Registry registry, RemoteDevice device);

    void remoteDeviceRemoved(Registry registry, RemoteDevice device);
}
