/*
 * A battery item for the screen-lock header. bindViews finds the battery text and progress views
 * and builds the target AttrsModel that getTargetModel hands to the base class. That model sits 60
 * unitPx below the header's maximum height and is fully transparent. updateBattery copies an
 * event's tag, progress and extra onto those views.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockEvent;

public class ScreenLockItemBatteryView extends ScreenLockBaseItemView {

    private float                           headerMaxHeight;
    private AttrsModel                      attrsModel;
    private ScreenLockItemBatteryView.ViewHolder viewHolder;

    public ScreenLockItemBatteryView(Context context) {
        super(context);
    }

    public ScreenLockItemBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected AttrsModel getTargetModel() {
        return attrsModel;
    }

    @Override
    protected void bindViews(View viewRoot) {
        viewHolder = new ScreenLockItemBatteryView.ViewHolder(viewRoot);
        headerMaxHeight = getResources().getDimension(R.dimen.screen_lock_header_max_height);
        attrsModel = new AttrsModel();
        // Target y is the header's maximum height plus 60 times the base class's unitPx, with
        // alpha 0 below.
        attrsModel.y = headerMaxHeight + 60 * unitPx;
        attrsModel.alpha = 0f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_lock_battery_view;
    }

    public void updateBattery(ScreenLockEvent event) {
        // Calls made before bindViews, or with a null event, are ignored.
        if (viewHolder == null || event == null) {
            return;
        }
        viewHolder.textView.setText(event.tag);
        viewHolder.progressView.setProgress(event.progress);
        // The event's extra is passed to the progress view as its status.
        viewHolder.progressView.setStatus(event.extra);
    }

    static class ViewHolder {
        BatteryProgressView progressView;
        TextView            textView;

        ViewHolder(View viewRoot) {
            progressView = viewRoot.findViewById(R.id.iv_battery);
            textView = viewRoot.findViewById(R.id.tv_battery);
        }
    }
}
