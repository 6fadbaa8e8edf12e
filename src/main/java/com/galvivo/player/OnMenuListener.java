/*
 * data is an Object, so the receiver casts it according to type.
 */
package com.galvivo.player;

import android.view.View;

/** A settings row was chosen: type 0 picture size, 1 player kind, 3 speed; data is its value. */
public interface OnMenuListener {
    void onMenuItemSelected(View v, int type, Object data);
}
