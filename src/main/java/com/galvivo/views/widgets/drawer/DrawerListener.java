/*
 * Callback pair for the end of a drawer's open and close slides.
 */
package com.galvivo.views.widgets.drawer;

import android.view.View;

/** Told when a DrawerView has finished opening or closing. */
public interface DrawerListener {
    void onOpened(View view);

    void onClosed(View view);
}
