/*
 * Decorates the shared FloatPlayerHandler, fetched again on every call, and adds only the player
 * view mode changes around attach, restore and release. The other calls pass through unchanged.
 * detachFromWindow builds on restorePlayer to hand the floating player view back with no parent.
 */
package com.galvivo.esplayer;

import android.view.View;
import android.view.ViewGroup;

import com.galvivo.player.esplayer.IFloatPlayerInterface;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.player.float_video.IFloatPlayerHandler;

/**
 * The floating window of the ES player: the window work is FloatPlayerHandler's; while floating
 * the player shows no detail panel, and back in its page it returns to the normal mode.
 */
public class ESFloatPlayerHandler implements IFloatPlayerHandler {

    private IFloatPlayerHandler window() {
        return FloatPlayerHandler.getInstance();
    }

    @Override
    public void attachPlayer(IFloatPlayerInterface floatPlayerInterface) {
        window().attachPlayer(floatPlayerInterface);
        // attachPlayer switches to the float controller (type 2) only once the window is shown
        if (floatPlayerInterface.getHivePlayer().getController().getControllerType() == 2) {
            floatPlayerInterface.getHivePlayer().setPlayerViewMode(IFloatPlayerInterface.PlayerViewMode.FLOAT);
        }
    }

    @Override
    public boolean restorePlayer() {
        // Read before restoring so that the view mode is set on the same view that was floating.
        View content = window().getPlayerContentView();
        boolean restored = window().restorePlayer();
        if (restored && content instanceof IFloatPlayerInterface) {
            ((IFloatPlayerInterface) content).getHivePlayer().setPlayerViewMode(IFloatPlayerInterface.PlayerViewMode.NORMAL);
        }
        return restored;
    }

    /** Removes the floating window and returns its player, detached from any parent; null when none floats. */
    public View detachFromWindow() {
        View content = window().getPlayerContentView();
        // When nothing floats or the restore does not happen, the result is null and the view
        // stays where it is.
        if (content == null || !restorePlayer()) {
            return null;
        }
        // A view may have only one parent, so it is removed here before the caller adds it
        // elsewhere.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        return content;
    }

    @Override
    public void release() {
        // Taken before release for the same reason as in restorePlayer, so the released view still
        // goes back to NORMAL.
        View content = window().getPlayerContentView();
        window().release();
        if (content instanceof IFloatPlayerInterface) {
            ((IFloatPlayerInterface) content).getHivePlayer().setPlayerViewMode(IFloatPlayerInterface.PlayerViewMode.NORMAL);
        }
    }

    @Override
    public void bringToFront() {
        window().bringToFront();
    }

    @Override
    public View getPlayerContentView() {
        return window().getPlayerContentView();
    }

    @Override
    public void resizeWindow(float x, float y) {
        window().resizeWindow(x, y);
    }
}
