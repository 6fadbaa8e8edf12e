// Stand-in for org.fourthline.cling.support.avtransport.callback.Seek (4thline Cling-support, not served on Maven Central): the Seek action.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Seek extends ActionCallback {
    public Seek(Service service, org.fourthline.cling.support.model.SeekMode mode, String relativeTimeTarget) {
        super(new ActionInvocation(service, "Seek"));
        actionInvocation.setInput("InstanceID", 0L);
        actionInvocation.setInput("Unit", mode.name());
        actionInvocation.setInput("Target", relativeTimeTarget);
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
