/*
 * The flow is one way in each direction: the setters push state into the controller, and user
 * actions come back through the listener given to setOnControllerEventListener.
 */
package com.galvivo.player;

/**
 * A controller UI over the player (types 0 normal, 1 sample/list, 2 floating window). PlayerAdapter
 * drives it with the player's state and receives its user actions through OnControllerListener.
 */
public interface IPlayerController {
    /**
     * Must return the type the controller was built for. setupController compares it with the
     * requested type and rebuilds only when the two differ.
     */
    int getControllerType();

    void setOnControllerEventListener(OnControllerListener listener);

    void setOrientation(int orientation);

    int getOrientation();

    /**
     * When a controller is installed, setupController passes true only if the core player's status
     * is 3.
     */
    void setPlayStatus(boolean play);

    void setLoadingVisibility(boolean visible);

    void setControllerVisibility(boolean visible);

    void setMuteEnable(boolean enable);

    void setFloatEnable(boolean enable);

    void setCastEnable(boolean enable);

    /**
     * setupController makes this true only when a cast provider is registered; setCastEnable is a
     * separate call.
     */
    void setCastVisibility(boolean visible);

    void setFreeTime(long seconds);

    void setVideoName(String name);

    void onResume();

    void onPause();

    void onDestroy();

    /** Played and buffered fractions (0..1) of a duration in ms. */
    void onProgressSet(float progress, float buffer, long duration);

    void setErrorVisibility(boolean visible, int code);

    /** Network traffic for the speed label; controllers without one ignore it. */
    default void updateTraffic(long totalRx) {
    }

    /**
     * The default ignores the time; only controllers that show it override this.
     */
    default void setPlayProgress(long time) {
    }
}
