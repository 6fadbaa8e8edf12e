/*
 * Shows a centred popup with a brightness percentage and changes the activity window's brightness,
 * not the system setting, while the user drags. show() snapshots the starting brightness on a
 * 0–255 scale. Each adjustBrightness call then adds the drag offset, as a fraction of the screen
 * dimension along the drag, to that fixed starting point. The offset is therefore a total from the
 * start of the drag, not a step.
 */
package com.galvivo.player.views.tips;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.player.R;
import com.galvivo.utils.system.CommonTools;
import com.galvivo.utils.utils.ScreenUtils;

public class PlayerPopupWindowBrightness extends PopupWindow {

    private ViewHolder viewHolder;
    private Activity activity;
    private View anchor;
    /**
     * Starting brightness on a 0–255 scale. It is only meaningful after show() has loaded it.
     */
    private int brightness = 1;

    public PlayerPopupWindowBrightness(Activity activity, View anchor) {
        super(activity);
        this.activity = activity;
        this.anchor = anchor;
        View view = View.inflate(activity, R.layout.player_module_popup_brightness, null);
        viewHolder = new ViewHolder(view);
        setContentView(view);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Takes a percentage and maps it to the window's 0.0–1.0 scale, for example 50 to 0.5f. A
     * value of 0 is raised to 10 so the window is never set fully dark.
     */
    private void setScreenBrightness(int radio) {
        if(radio==0){
            radio=10;
        }
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.screenBrightness = radio * 1.0f / 100;
        activity.getWindow().setAttributes(attrs);
    }

    public void show() {
        loadCurrentBrightness();
        super.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void adjustBrightness(int offset) {
        // The offset is divided by the width in landscape and the height in portrait. For example,
        // with a starting brightness of 128, an offset of 540 and a 1080 px height, factor is 0.5
        // and current is (0.502 + 0.5) * 100 = 100. The result is then clamped to 10–100.
        float factor = 1.0f * offset / (CommonTools.isLandscape(activity) ? ScreenUtils.getScreenWidth() : ScreenUtils.getScreenHeight());
        int current = (int) ((1.0f * brightness / 255 + factor) * 100);
        if (current > 100) current = 100;
        if (current < 10) current = 10;

        viewHolder.brightnessText.setText("亮度" + current + "%");
        setScreenBrightness(current);
    }

    private void loadCurrentBrightness() {
        // A window that has not overridden brightness reports a negative screenBrightness (the
        // platform's "none" value), so the product is negative and the system setting is read
        // instead.
        this.brightness = (int) (activity.getWindow().getAttributes().screenBrightness * 255f);
        if (this.brightness < 0) {
            this.brightness = readSystemBrightness(activity);
        }
    }

    /**
     * Returns 0 when the system setting cannot be found.
     */
    private int readSystemBrightness(Activity activity) {
        int systemBrightness = 0;
        ContentResolver contentResolver = activity.getContentResolver();
        //查找系统亮度
        try {
            systemBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    static class ViewHolder {
        TextView brightnessText;

        ViewHolder(View view) {
            this.brightnessText = (TextView) view.findViewById(R.id.gesture_bright_text);
            LinearLayout brightnessLayout = (LinearLayout) view.findViewById(R.id.gesture_bright_layout);
        }
    }

}
