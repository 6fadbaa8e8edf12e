// Stand-in for org.fourthline.cling.android.AndroidUpnpServiceImpl (4thline Cling, not served on Maven Central): the Android service
// that owns a UPnP stack. Here the stack is a registry of the devices a run or test registers (none by
// default) and a control point that runs actions on them; nothing goes out on the LAN.
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {
    protected Binder binder = new Binder();
    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint(registry);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {
        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}
