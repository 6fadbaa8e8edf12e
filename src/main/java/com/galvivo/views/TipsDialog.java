/*
 * Keeps a static int that tells whether a notice dialog is showing; show() only resets it to 0,
 * and getShowingState() reports it.
 */
package com.galvivo.views;

import android.app.Activity;

/**
 * Notice dialog of the main screen. The app carries no notice text of its own (nothing hands one
 * in), so show() finds nothing to show and the showing state stays 0; 1 would mean a notice is on
 * screen and owns the back key.
 */
public class TipsDialog {
    private static int showingState = 0;

    public static void show(Activity activity) {
        showingState = 0;
    }

    public static int getShowingState() {
        return showingState;
    }
}
