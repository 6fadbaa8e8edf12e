/*
 * Filters cling's registry callbacks down to devices with an AVTransport service, keeps them
 * without duplicates and posts each change to the main thread.
 */
package com.galvivo.cast;

import android.os.Handler;
import android.os.Looper;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the devices a video can be cast to (those with an AVTransport service) and tells the
 * listener on the main thread when the list changes.
 */
public class DevicesRegistryHandler extends DefaultRegistryListener {
    /**
     * Copy-on-write, so registry threads can change the list while the main thread walks it; the
     * listener gets this live list, not a copy.
     */
    final List<Device> devices = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDevicesChangeListener listener;

    public void setOnDevicesChangeListener(OnDevicesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void deviceAdded(Registry registry, Device device) {
        // A device without the transport service, or one already kept, changes nothing and sends
        // no update.
        if (device.findService(DlnaControlManager.avTransportService) == null || devices.contains(device)) {
            return;
        }
        devices.add(device);
        notifyChanged();
    }

    @Override
    public void deviceRemoved(Registry registry, Device device) {
        // Only a removal that actually found the device sends an update.
        if (devices.remove(device)) {
            notifyChanged();
        }
    }

    private void notifyChanged() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so a listener cleared in the meantime
                // gets nothing.
                if (listener != null) {
                    listener.onDevicesChanged(devices);
                }
            }
        });
    }

    public interface OnDevicesChangeListener {
        void onDevicesChanged(List<Device> devices);
    }
}
