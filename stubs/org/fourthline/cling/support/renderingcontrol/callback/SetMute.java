// Stand-in for org.fourthline.cling.support.renderingcontrol.callback.SetMute (4thline Cling-support, not served on Maven Central): the SetMute action.
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class SetMute extends ActionCallback {
    public SetMute(Service service, boolean desiredMute) {
        super(new ActionInvocation(service, "SetMute"));
        actionInvocation.setInput("InstanceID", 0L);
        actionInvocation.setInput("Channel", "Master");
        actionInvocation.setInput("DesiredMute", desiredMute);
    }

    /**
     * Cling's own success only logs a fine-level message; this one does nothing.
     */
    @Override
    public void success(ActionInvocation invocation) {
    }
}
