/*
 * Contract for a list item: its view and its content Uri.
 */
package com.galvivo.player.list_video;

import android.net.Uri;
import android.view.View;

public interface IListFloatItemInterface {

    View getItemView();

    Uri getItemUri();
}
