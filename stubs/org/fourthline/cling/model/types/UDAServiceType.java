// Stand-in for org.fourthline.cling.model.types.UDAServiceType (4thline Cling, not served on Maven Central): a schemas-upnp-org service type.
package org.fourthline.cling.model.types;

public class UDAServiceType extends ServiceType {
    public UDAServiceType(String type) {
        this(type, 1);
    }

    public UDAServiceType(String type, int version) {
        super("schemas-upnp-org", type, version);
    }
}
