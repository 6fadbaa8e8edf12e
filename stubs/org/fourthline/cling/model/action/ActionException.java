// Stand-in for org.fourthline.cling.model.action.ActionException (4thline Cling, not served on Maven Central): a UPnP error answer.
package org.fourthline.cling.model.action;

public class ActionException extends Exception {
    private final int errorCode;

    public ActionException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
