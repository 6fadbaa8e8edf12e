// Stand-in for org.fourthline.cling.android.AndroidUpnpService (4thline Cling, not served on Maven Central): the bound service's view.
package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * Offers only the registry and the control point; Cling's AndroidUpnpService also has get() and
 * getConfiguration().
 */
public interface AndroidUpnpService {
    Registry getRegistry();

    ControlPoint getControlPoint();
}
