/*
 * Lets callers ask whether a controller is still handling its request.
 */
package com.galvivo.download.m3u8;

public interface IServerController {

    public boolean isRunning();

}
