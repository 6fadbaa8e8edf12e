/*
 * Every method has a default, so a listener overrides only the actions it handles. The defaults
 * consume nothing and report 0 for duration and progress.
 */
package com.galvivo.player;

import android.view.View;

/**
 * The user actions of a controller. A click handler returns true when it consumed the click; a
 * listener set on PlayerAdapter that consumes it stops the default action.
 */
public interface OnControllerListener {
    /**
     * Returning true stops the adapter's default handling of this click.
     */
    default boolean onPlayClick(View v) {
        return false;
    }

    /** The play/pause button while playing. */
    default boolean onPauseClick(View v) {
        return false;
    }

    default boolean onBackClick(View v) {
        return false;
    }

    /** Full screen / orientation button. */
    default boolean onScaleClick(View v) {
        return false;
    }

    default boolean onFloatClick(View v) {
        return false;
    }

    default boolean onCastClick(View v) {
        return false;
    }

    default boolean onSettingClick(View v) {
        return false;
    }

    default boolean onStopClick(View v) {
        return false;
    }

    default boolean onDoubleClick(View v) {
        return false;
    }

    /**
     * isMute is passed in with the click, so the listener does not have to read the mute state
     * itself.
     */
    default boolean onVolumeClick(View v, boolean isMute) {
        return false;
    }

    /**
     * isLock is passed in with the click, so the listener need not track the lock state itself.
     */
    default boolean onLockClick(View v, boolean isLock) {
        return false;
    }

    /** A seek bar or gesture moved to a fraction of the duration; state 1 commits the seek. */
    default boolean onProgressChanged(View v, int state, float progress) {
        return false;
    }

    /**
     * isEnd tells the last callback of a gesture apart from the ones while it is moving.
     */
    default boolean onGestureChange(View v, boolean isEnd) {
        return false;
    }

    /**
     * Returns nothing, so it only observes the seek and cannot stop it.
     */
    default void onSeekProgress(float progress) {
    }

    default void onEventCode(int eventCode) {
    }

    /**
     * The default 0 means no duration is known.
     */
    default int getCurrentPlayDuration() {
        return 0;
    }

    /**
     * The default 0 means no progress is known.
     */
    default int getCurrentPlayProgress() {
        return 0;
    }
}
