/*
 * Single callback invoked when an ICastProvider command completes.
 */
package com.galvivo.plugin.provider;

public interface ICastCallback {

    void onComplete();

}
