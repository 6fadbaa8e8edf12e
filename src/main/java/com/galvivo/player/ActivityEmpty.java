/*
 * The launch itself is the work: no layout is ever set, and onCreate ends the Activity.
 */
package com.galvivo.player;

import android.app.Activity;
import android.os.Bundle;

/** Brings the app's task to the front (from the floating player) and closes at once. */
public class ActivityEmpty extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
