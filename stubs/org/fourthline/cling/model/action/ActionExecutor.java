// Stand-in for org.fourthline.cling.model.action.ActionExecutor (4thline Cling, not served on Maven Central): what carries out a service's actions.
package org.fourthline.cling.model.action;

public interface ActionExecutor {
    void execute(ActionInvocation invocation);
}
