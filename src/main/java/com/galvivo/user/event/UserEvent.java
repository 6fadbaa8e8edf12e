/*
 * Wraps one integer event code passed in at construction.
 */
package com.galvivo.user.event;

public class UserEvent {
    public int eventCode;

    public UserEvent(int eventCode) {
        this.eventCode = eventCode;
    }
}
