/*
 * Shows a centred popup with a volume percentage and sets the device volume through PlayTools
 * while the user drags. show() snapshots the starting volume. Each adjustVolume call adds the drag
 * offset, as a fraction of the screen dimension, times the maximum volume to that fixed start, so
 * the offset is a total from the start of the drag.
 */
package com.galvivo.player.views.tips;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.player.R;
import com.galvivo.utils.device.PlayTools;
import com.galvivo.utils.system.CommonTools;
import com.galvivo.utils.utils.ScreenUtils;

public class PlayerPopupWindowVolume extends PopupWindow {


    private ViewHolder viewHolder;
    private int volume = 0;
    private Activity activity;
    private View anchor;

    public PlayerPopupWindowVolume(Activity activity, View anchor) {
        super(activity);
        this.activity = activity;
        this.anchor = anchor;
        View view = View.inflate(activity, R.layout.player_module_popup_volume, null);
        this.viewHolder = new ViewHolder(view);
        setContentView(view);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void loadCurrentVolume() {
        this.volume = PlayTools.getVolume(activity);
    }

    public void show() {
        loadCurrentVolume();
        super.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void adjustVolume(int offset) {
        // Example: start 5, max 15, offset 540 on a 1080 px dimension gives a factor of 0.5, a new
        // volume of 5 + 7 = 12 and a percent of (5/15 + 0.5) * 100 = 83. Only the displayed
        // percent is clamped to 0–100; the level passed to setVolume is not clamped here.
        float factor = 1.0f * offset / (CommonTools.isLandscape(activity) ? ScreenUtils.getScreenWidth() : ScreenUtils.getScreenHeight());
        int current = volume + (int) (factor * PlayTools.getMaxVolume(activity));
        // Skips the call when the device is already at the computed level, so repeated identical
        // offsets do not reset volume.
        if (PlayTools.getVolume(activity) != current) {
            PlayTools.setVolume(activity, current);
        }
        int percent = (int) ((1.0f * volume / PlayTools.getMaxVolume(activity) + factor) * 100);
        if (percent > 100) percent = 100;
        if (percent < 0) percent = 0;

        viewHolder.volumeText.setText("音量" + percent + "%");
    }

    static class ViewHolder {
        TextView volumeText;

        ViewHolder(View view) {
            this.volumeText = (TextView) view.findViewById(R.id.gesture_volume_text);
        }
    }

}
