/*
 * Callback contract with one no-argument method, onConfigUpdated, for implementers to provide.
 */
package com.galvivo.global;

public interface IGlobalConfigListener {

    void onConfigUpdated();
}
