// Stand-in for org.fourthline.cling.support.avtransport.callback.Play (4thline Cling-support, not served on Maven Central): the Play action.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Play extends ActionCallback {
    public Play(Service service) {
        super(new ActionInvocation(service, "Play"));
        actionInvocation.setInput("InstanceID", 0L);
        actionInvocation.setInput("Speed", "1");
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
