// Stand-in for org.fourthline.cling.model.action.ActionInvocation (4thline Cling, not served on Maven Central): an action name, its service and its arguments.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Service;

import java.util.HashMap;
import java.util.Map;

public class ActionInvocation {
    private final Service service;
    private final String actionName;
    private final Map<String, Object> input = new HashMap<>();
    private ActionException failure;

    public ActionInvocation(Service service, String actionName) {
        this.service = service;
        this.actionName = actionName;
    }

    public Service getService() {
        return service;
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * This stub keeps any input name and value unchecked, unlike Cling, which throws when the
     * action declares no such input.
     */
    public void setInput(String name, Object value) {
        input.put(name, value);
    }

    public Object getInput(String name) {
        return input.get(name);
    }

    public void setFailure(ActionException failure) {
        this.failure = failure;
    }

    public ActionException getFailure() {
        return failure;
    }
}
