/*
 * Implemented by HiveVideoPlayer; most playback control is reached through getPlayerAdapter.
 */
package com.galvivo.player;

/** What the cast overlay and the list player need of a player. */
public interface IHiveVideoPlayer {
    PlayerAdapter getPlayerAdapter();

    void setDlnaVisibility(boolean visible);

    void resume();

    void setPlayUrl(String playUrl);
}
