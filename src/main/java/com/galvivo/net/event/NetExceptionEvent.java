/*
 * Carries the HTTP status code of a failed server call; IBaseApiClient posts it.
 */
package com.galvivo.net.event;

/**
 * Posted on the EventBus when a server call answers with an HTTP error code such as 401.
 */
public class NetExceptionEvent {
    public int code;

    public NetExceptionEvent(int code) {
        this.code = code;
    }
}
