/*
 * Turns touches on a player overlay into gesture actions. Raw down events are timed in
 * onInterceptTouchEvent to report single or double taps. onTouchEvent feeds a GestureDetector
 * whose ScreenGestureDetectorListener is handed a WorkHandler, and the messages that handler
 * receives show or hide the volume, brightness and seek popups or send further tap callbacks.
 * Popups are created on first use and then reused, and GestureListener both supplies progress and
 * duration and receives the final seek position. Flags set from outside (active, playing, seek
 * enabled, single-tap-only) decide which of these paths run.
 */
package com.galvivo.player.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galvivo.player.views.tips.PlayerPopupWindowBrightness;
import com.galvivo.player.views.tips.PlayerPopupWindowSeek;
import com.galvivo.player.views.tips.PlayerPopupWindowVolume;
import com.galvivo.player.views.tips.ScreenGestureDetectorListener;
import com.galvivo.utils.GlobalApp;

import java.lang.ref.WeakReference;

/**
 * 触摸层
 */

public class LayoutTouch extends RelativeLayout {

    private GestureDetector gestureDetector;
    private ScreenGestureDetectorListener screenGestureListener;
    private WorkHandler workHandler;
    /**
     * When false, onTouchEvent falls back to the default RelativeLayout handling, so neither the
     * detector nor the gesture-end notice runs.
     */
    private boolean isActive = true; // 是否处于激活状态
    /**
     * The gesture detector is fed only while this is true, but ACTION_UP still reaches
     * onGestureEnd either way.
     */
    private boolean isPlaying = true; // 播放状态
    /**
     * When true, show requests for volume, brightness and seek are dropped, and so are double
     * taps. Hide messages still dismiss popups and single taps are still dispatched.
     */
    private boolean singleTapOnly = false; // 是否仅仅响应单击事件
    /**
     * Time of the last ACTION_DOWN that counted as a single tap. A double tap does not update it,
     * so a third quick down is also measured against the first.
     */
    private long lastTapTime = 0; // 上次单击事件时间
    /**
     * Checked before the hide case in showSeek, so turning seek off while its popup is open leaves
     * the popup up until dismissAll.
     */
    private boolean seekEnabled = true; // 是否允许拖动seek

    private GestureListener gestureCallback;

    private PlayerPopupWindowBrightness brightnessPopup;
    private PlayerPopupWindowSeek seekPopup;
    private PlayerPopupWindowVolume volumePopup;

    public LayoutTouch(Context context) {
        this(context, null);
    }

    public LayoutTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run on every constructor path, since setScreenOrientation and onTouchEvent use the
        // listener and detector without null checks.
        initGesture();
    }

    public void setEnableSeek(boolean seek) {
        seekEnabled = seek;
    }

    /**
     * 设置播放状态
     */
    public void setPlayStatus(boolean playing) {
        this.isPlaying = playing;
    }

    /**
     * 设置当前的屏幕方向
     */
    public void setScreenOrientation(boolean isLandscape) {
        screenGestureListener.useLandscapeThresholds(isLandscape);
    }

    /**
     * 设置手势回调
     */
    public void setGestureListener(GestureListener callback) {
        this.gestureCallback = callback;
    }

    /**
     * 设置只响应单击事件
     */
    public void setOnlyResponseSingleTapEvent(boolean only) {
        this.singleTapOnly = only;
    }

    /**
     * 设置当前是否处于激活状态
     */
    public void setActiveStatus(boolean active) {
        this.isActive = active;
    }

    private void initGesture() {
        workHandler = new WorkHandler(this);
        // The listener holds the handler, so its gesture results come back through
        // WorkHandler.handleMessage on that handler's looper.
        screenGestureListener = new ScreenGestureDetectorListener(workHandler);
        gestureDetector = new GestureDetector(getContext(), screenGestureListener);
    }

    /**
     * The popups are built with an Activity. When the view's context is not one, the current
     * activity from GlobalApp is used instead.
     */
    private Activity getActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return GlobalApp.getCurrentActivity();
    }

    /**
     * The hide case is checked before singleTapOnly, so an open popup can still be closed in
     * single-tap-only mode.
     */
    private void showVolume(int type, int value) {
        if (type == ScreenGestureDetectorListener.MSG_HIDE_RIGHT) {
            if (volumePopup != null && volumePopup.isShowing()) {
                volumePopup.dismiss();
            }
            return;
        }
        if (singleTapOnly) {
            return;
        }
        if (volumePopup == null) {
            volumePopup = new PlayerPopupWindowVolume(getActivity(), this);
        }
        if (!volumePopup.isShowing()) {
            volumePopup.show();
        }
        volumePopup.adjustVolume(value);
    }

    private void showBrightness(int type, int value) {
        if (type == ScreenGestureDetectorListener.MSG_HIDE_LEFT) {
            if (brightnessPopup != null && brightnessPopup.isShowing()) {
                brightnessPopup.dismiss();
            }
            return;
        }
        if (singleTapOnly) {
            return;
        }
        if (brightnessPopup == null) {
            brightnessPopup = new PlayerPopupWindowBrightness(getActivity(), this);
        }
        if (!brightnessPopup.isShowing()) {
            brightnessPopup.show();
        }
        brightnessPopup.adjustBrightness(value);
    }

    /**
     * time arrives already doubled by the handler, and direction is the message's arg2.
     */
    private void showSeek(int type, int time, int direction) {
        if (!seekEnabled) {
            return;
        }
        if (type == ScreenGestureDetectorListener.MSG_HIDE_SEEK) {
            if (seekPopup != null && seekPopup.isShowing()) {
                seekPopup.dismiss();
            }
            return;
        }
        if (singleTapOnly) {
            return;
        }
        // Without a callback, both values stay 0, so a backward step clamps to 0 and a forward
        // step clamps to the 0 duration.
        int currProgress = 0;
        int currDuration = 0;

        if (gestureCallback != null) {
            currProgress = gestureCallback.getCurrentPlayProgress();
        }
        if (gestureCallback != null) {
            currDuration = gestureCallback.getCurrentPlayDuration();
        }

        if (ScreenGestureDetectorListener.MSG_SEEK_BACKWARD == type) {
            // time is scaled by 1000 and clamped at 0. For example, progress 30000 with time 10
            // gives 20000, while time 40 would give -10000 and becomes 0.
            int newProgress = currProgress - time * 1000;
            if (newProgress < 0) {
                newProgress = 0;
            }
            currProgress = newProgress;
        } else if (ScreenGestureDetectorListener.MSG_SEEK_FORWARD == type) {
            // Clamped at the duration. For example, progress 55000 plus time 10 gives 65000, which
            // becomes 60000 when the duration is 60000.
            int newProgress = currProgress + time * 1000;
            if (newProgress > currDuration) {
                newProgress = currDuration;
            }
            currProgress = newProgress;
        }

        if (seekPopup == null) {
            seekPopup = new PlayerPopupWindowSeek(getActivity(), this);
        }
        if (!seekPopup.isShowing()) {
            // The duration is passed only when the popup first appears, not on later steps.
            seekPopup.showSeek(gestureCallback == null ? 0 : gestureCallback.getCurrentPlayDuration());
        }
        // A direction of 1 skips the popup update, and the computed position is reported through
        // onSeek instead. Any other direction updates the popup, flagged as forward when it equals
        // MSG_SEEK_FORWARD.
        if (direction != 1) {
            seekPopup.updateSeek(currProgress, direction == ScreenGestureDetectorListener.MSG_SEEK_FORWARD);
        }

        if (direction == 1 && gestureCallback != null) {
            // For example, 20000 / 60000 gives about 0.333 as the fraction passed to onSeek.
            float percent = currProgress / (float) gestureCallback.getCurrentPlayDuration();
            gestureCallback.onSeek(percent);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Timing taps here sees every down, even when a child consumes the touch. Returning
        // super's result keeps normal dispatch to children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long now = System.currentTimeMillis();
            long interval = now - lastTapTime;
            // For example, downs at 1000 and 1250 ms make the second one a double tap, and
            // lastTapTime stays 1000.
            if (interval <= 300) { // 双击
                dispatchDoubleTap(true);
            } else {
                lastTapTime = now;
                // Taps found here pass animated true, unlike those from handler messages.
                dispatchSingleTap(true);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isActive) {
            return super.onTouchEvent(event);
        }
        if (isPlaying) {
            gestureDetector.onTouchEvent(event);
        }
        // Sent on ACTION_UP even when not playing, so the listener can close any gesture in
        // progress.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            screenGestureListener.onGestureEnd();
        }
        // Returning true while active claims the whole event stream, so later MOVE and UP events
        // keep arriving.
        return true;
    }

    private void dispatchSingleTap(boolean animated) {
        if (gestureCallback != null) {
            gestureCallback.onSingleTap(animated);
        }
    }

    private void dispatchDoubleTap(boolean animated) {
        // Blocks double taps from both paths, the intercept timing and the detector's messages.
        if (singleTapOnly) {
            return;
        }
        if (gestureCallback != null) {
            gestureCallback.onDoubleTap(animated);
        }
    }

    /**
     * Static and weakly bound, so queued messages do not keep the view alive. Messages that arrive
     * after the view is collected are dropped.
     */
    private static class WorkHandler extends Handler {

        WeakReference<LayoutTouch> touchRef;

        WorkHandler(LayoutTouch touch) {
            this.touchRef = new WeakReference<>(touch);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LayoutTouch touch = touchRef.get();
            if (touch != null) {
                if (msg.what == ScreenGestureDetectorListener.MSG_VOLUME_UP) {
                    touch.showVolume(msg.what, msg.arg1);
                } else if (msg.what == ScreenGestureDetectorListener.MSG_VOLUME_DOWN) {
                    touch.showVolume(msg.what, msg.arg1);
                } else if (msg.what == ScreenGestureDetectorListener.MSG_HIDE_RIGHT) {
                    touch.showVolume(msg.what, msg.arg1);
                } else if (msg.what == ScreenGestureDetectorListener.MSG_BRIGHTNESS_UP) {
                    touch.showBrightness(msg.what, msg.arg1);
                } else if (msg.what == ScreenGestureDetectorListener.MSG_BRIGHTNESS_DOWN) {
                    touch.showBrightness(msg.what, msg.arg1);
                } else if (msg.what == ScreenGestureDetectorListener.MSG_HIDE_LEFT) {
                    touch.showBrightness(msg.what, msg.arg1);
                } else if (msg.what == ScreenGestureDetectorListener.MSG_SEEK_BACKWARD) { // 向后seek
                    // arg1 is doubled before showSeek, so each unit from the listener moves
                    // progress by 2 × 1000. The hide case passes arg1 raw because showSeek returns
                    // before using it.
                    touch.showSeek(msg.what, msg.arg1 * 2, msg.arg2);
                } else if (msg.what == ScreenGestureDetectorListener.MSG_SEEK_FORWARD) { //  向前seek
                    touch.showSeek(msg.what, msg.arg1 * 2, msg.arg2);
                } else if (msg.what == ScreenGestureDetectorListener.MSG_HIDE_SEEK) { // seek 关闭
                    touch.showSeek(msg.what, msg.arg1, msg.arg2);
                } else if (msg.what == ScreenGestureDetectorListener.MSG_SINGLE_TAP) {
                    // Taps reported by the detector dispatch with animated false.
                    touch.dispatchSingleTap(false);
                } else if (msg.what == ScreenGestureDetectorListener.MSG_DOUBLE_TAP) {
                    touch.dispatchDoubleTap(false);
                }
            }
        }
    }

    /**
     * Pending handler messages are cleared first, so a queued show message cannot reopen a popup
     * after it is dismissed.
     */
    public void dismissAll() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (seekPopup != null && seekPopup.isShowing()) {
            seekPopup.dismiss();
        }
        if (volumePopup != null && volumePopup.isShowing()) {
            volumePopup.dismiss();
        }
        if (brightnessPopup != null && brightnessPopup.isShowing()) {
            brightnessPopup.dismiss();
        }
    }

    /**
     * Both getters are queried on every seek step, not cached.
     */
    public interface GestureListener {

        void onSeek(float percent); // seek手势结束时调用

        void onSingleTap(boolean animated);

        void onDoubleTap(boolean animated);

        int getCurrentPlayDuration();

        int getCurrentPlayProgress();
    }
}
