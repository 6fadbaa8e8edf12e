/*
 * Reuses the player's DLNA seek bar under the cast package; the two-argument constructor lets
 * layouts inflate it.
 */
package com.galvivo.cast;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.player.views.DLNAProgress;

/** The cast remote's seek bar: the player's DLNA seek bar. */
public class DLNACastProgress extends DLNAProgress {
    public DLNACastProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
