// Stand-in for org.fourthline.cling.controlpoint.ControlPoint (4thline Cling, not served on Maven Central): runs action callbacks
// (at once, on the calling thread) and searches the registry; a search reports every remote device
// the registry holds to its listeners, as the answers to an SSDP search would.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.registry.Registry;

public class ControlPoint {
    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    /**
     * Runs the callback to its end on the calling thread and returns nothing; Cling's control
     * point hands it to an executor and returns a Future.
     */
    public void execute(ActionCallback callback) {
        callback.run();
    }

    /**
     * Each call reports the same remote devices to the listeners again, so repeated searches
     * repeat remoteDeviceAdded for devices already reported; Cling sends an SSDP multicast search
     * instead.
     */
    public void search() {
        registry.announceRemoteDevices();
    }
}
