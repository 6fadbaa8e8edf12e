// Stand-in for org.fourthline.cling.support.avtransport.callback.Stop (4thline Cling-support, not served on Maven Central): the Stop action.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Stop extends ActionCallback {
    public Stop(Service service) {
        super(new ActionInvocation(service, "Stop"));
        actionInvocation.setInput("InstanceID", 0L);
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
