/*
 * Defines the three display modes of a player: floating, normal and full screen.
 */
package com.galvivo.player.esplayer;

public interface IESFloatPlayerInterface {
    enum PlayerViewMode {
        FLOAT, NORMAL, FULL
    }
}
