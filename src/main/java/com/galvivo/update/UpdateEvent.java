/*
 * A mutable holder: type names the update step and data carries whatever that step sends, read
 * back by a cast.
 */
package com.galvivo.update;

/**
 * Self-update progress: type 1 progress (data = Float 0..1), 2 downloaded, 3 error (data =
 * Throwable), 4 ask to download, 5 ask to install (data = VersionInfoResp).
 */
public class UpdateEvent {
    public int type;
    public Object data;

    public UpdateEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
