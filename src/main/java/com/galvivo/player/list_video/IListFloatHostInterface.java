/*
 * Contract for a list host: its container view and an integer state.
 */
package com.galvivo.player.list_video;

import android.view.ViewGroup;

public interface IListFloatHostInterface {

    ViewGroup getHostContainer();

    void setHostState(int state);
}
