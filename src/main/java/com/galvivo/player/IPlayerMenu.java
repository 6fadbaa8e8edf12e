/*
 * PlayerAdapter receives the panel through setMenu; choices come back through OnMenuListener.
 */
package com.galvivo.player;

/** The player's settings panel. */
public interface IPlayerMenu {
    void setMenuListener(OnMenuListener listener);

    void setMenuVisibility(boolean visibility);
}
