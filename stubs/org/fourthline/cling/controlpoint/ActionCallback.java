// Stand-in for org.fourthline.cling.controlpoint.ActionCallback (4thline Cling, not served on Maven Central): one action sent to a service, with its answer.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

public abstract class ActionCallback implements Runnable {
    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    /**
     * Carries out the action in process, by calling the service's own executor on this thread;
     * Cling's ActionCallback instead sends it to the device as a SOAP request.
     */
    @Override
    public void run() {
        if (actionInvocation.getService() == null) {
            failure(actionInvocation, null, "No service for action " + actionInvocation.getActionName());
            return;
        }
        actionInvocation.getService().getExecutor().execute(actionInvocation);
        ActionException failure = actionInvocation.getFailure();
        if (failure != null) {
            failure(actionInvocation, new UpnpResponse(500, "Internal Server Error"),
                    "Error: " + failure.getMessage() + " (" + failure.getErrorCode() + ")");
        } else {
            success(actionInvocation);
        }
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
