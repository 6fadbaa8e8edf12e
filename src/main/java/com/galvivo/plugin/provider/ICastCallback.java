package com.galvivo.plugin.provider;

/**
 * Completion callback for cast playback commands.
 */
public abstract class ICastCallback {

    public abstract void onComplete();

}
