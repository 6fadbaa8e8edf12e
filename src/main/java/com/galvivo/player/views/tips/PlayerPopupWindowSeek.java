/*
 * Shows a popup near the top of the anchor, offset 200 px down, during a horizontal seek gesture.
 * showSeek sets the total duration once and displays the window. updateSeek is then called as the
 * gesture moves, to refresh the target time and the forward or backward label. Both times go
 * through StringUtils.formatDuration.
 */
package com.galvivo.player.views.tips;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.player.R;
import com.galvivo.utils.utils.StringUtils;

public class PlayerPopupWindowSeek extends PopupWindow {

    private Activity activity;
    private View anchor;
    private TextView timeText;
    private TextView durationText;
    private TextView gestureIcon;

    public PlayerPopupWindowSeek(Activity activity, View anchor) {
        super(activity);
        this.activity = activity;
        this.anchor = anchor;
        View view = View.inflate(activity, R.layout.player_module_popup_seek, null);
        this.timeText = (TextView) view.findViewById(R.id.play_progress_time);
        this.durationText = (TextView) view.findViewById(R.id.play_progress_time_duration);
        this.gestureIcon = (TextView) view.findViewById(R.id.play_progress_gesture_icon);
        setContentView(view);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showSeek(int duration) {
        this.gestureIcon.setVisibility(View.VISIBLE);
        this.durationText.setText(StringUtils.formatDuration(duration));
        super.showAtLocation(anchor, Gravity.TOP, 0, 200);
    }

    public void setTimeText(int time) {
        this.timeText.setText(StringUtils.formatDuration(time));
    }


    /**
     * forward picks between the fast-forward and rewind labels.
     */
    public void updateSeek(int time, boolean forward) {
        setTimeText(time);
        this.gestureIcon.setText(forward ? "快进" : "快退");
    }
}
