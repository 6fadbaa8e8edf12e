/*
 * Live-stream variant that reuses the full controller but inflates its own layout and switches off
 * seeking on the touch layer.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.player.R;

/**
 * 直播流 播放器控制器
 */
public class PlayerControllerLiveImpl extends PlayerControllerImpl {

    public PlayerControllerLiveImpl(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Runs after super.bindViews has created viewHolder; unlike the parent, this assumes the
        // live layout contains the touch view.
        viewHolder.touchView.setEnableSeek(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_controller_live_impl;
    }

    public PlayerControllerLiveImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerLiveImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
