/*
 * Translates touch gestures into Handler messages. Single and double taps send their own codes.
 * Vertical drags on the right half adjust volume, vertical drags on the left half adjust
 * brightness, and horizontal drags seek. onDown resets per-gesture state. gestureMode then locks a
 * drag to the first kind it was recognised as, so a volume drag cannot turn into a seek.
 * onGestureEnd sends the final seek and schedules delayed hide messages. Thresholds scale with
 * screen size, and useLandscapeThresholds chooses the set for the current orientation.
 */
package com.galvivo.player.views.tips;

import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galvivo.utils.utils.ScreenUtils;

public class ScreenGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * accumulatedDeltaY holds the upward distance from the touch-down point as of the last
     * vertical report. lastY and lastSeekX hold the positions of the last reports, gestureMode is
     * 0 or one of the MSG codes, and seekSteps is the last step count sent.
     */
    private float accumulatedDeltaY;
    private int downX;
    private int scrollCount;
    private float lastY;
    private float lastSeekX;
    private int gestureMode;
    private int seekSteps;

    /**
     * Consecutive codes starting at 0x100. These are also the values stored in gestureMode, so
     * none of them equals 0 ("no gesture") or 1 (the final-seek marker in arg2).
     */
    public static int MSG_HIDE_LEFT = 0x100;
    public static int MSG_HIDE_RIGHT = MSG_HIDE_LEFT + 1;
    public static int MSG_HIDE_SEEK = MSG_HIDE_RIGHT + 1;
    public static int MSG_SEEK_FORWARD = MSG_HIDE_SEEK + 1;
    public static int MSG_SEEK_BACKWARD = MSG_SEEK_FORWARD + 1;
    public static final int MSG_VOLUME_UP = MSG_SEEK_BACKWARD + 1;
    public static final int MSG_VOLUME_DOWN = MSG_VOLUME_UP + 1;
    public static final int MSG_BRIGHTNESS_DOWN = MSG_VOLUME_DOWN + 1;
    public static final int MSG_BRIGHTNESS_UP = MSG_BRIGHTNESS_DOWN + 1;
    public static int MSG_SINGLE_TAP = MSG_BRIGHTNESS_UP + 1;
    public static int MSG_DOUBLE_TAP = MSG_SINGLE_TAP + 1;


    private int[] thresholds = null;
    /**
     * [0] is the horizontal pixels per seek step, [1] is the vertical pixels needed before the
     * next volume or brightness report, and [2] is the full width used to split left and right
     * halves. With a 1920 px height and 1080 px width, portrait gets 16, 19 and 1080.
     */
    private int[] thresholdsPortrait = new int[3]; //开始seek 距离
    private int[] thresholdsLandscape = new int[3]; //开始seek 距离
    private Handler handler;

    public ScreenGestureDetectorListener(Handler handler) {
        this.handler = handler;
        initThresholds();
        useLandscapeThresholds(false);
    }

    private void initThresholds() {
        thresholdsPortrait[0] = ScreenUtils.getScreenHeight() / 120;
        thresholdsPortrait[1] = ScreenUtils.getScreenHeight() / 100;
        thresholdsPortrait[2] = ScreenUtils.getScreenWidth();
        thresholdsLandscape[0] = ScreenUtils.getScreenWidth() / 120;
        thresholdsLandscape[1] = ScreenUtils.getScreenWidth() / 100;
        thresholdsLandscape[2] = ScreenUtils.getScreenHeight();
    }

    public void useLandscapeThresholds(boolean landscape){
        thresholds = landscape ? thresholdsLandscape : thresholdsPortrait;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        handler.sendEmptyMessage(MSG_DOUBLE_TAP);
        return true;
    }

    /**
     * Resets the per-gesture state. lastSeekX is cleared in onGestureEnd instead.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        lastY = 0;
        accumulatedDeltaY = 0;
        scrollCount = 0;
        gestureMode = 0;
        downX = (int) e.getRawX();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1!=null&&e2!=null) {
            // disable multiple touch
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                if (e1.getPointerCount() > 1) return true;
            }
            // The axis is chosen from the total displacement since touch-down, not the latest
            // movement.
            if (Math.abs(e1.getRawY() - e2.getRawY()) > Math.abs(e1.getRawX() - e2.getRawX())) {
                if (Math.abs(e2.getRawY() - lastY) > thresholds[1]) {
                    if (gestureMode == MSG_SEEK_BACKWARD || gestureMode == MSG_SEEK_FORWARD) return false;
                    // scrollCount is shared with the seek branch, and the first two qualifying
                    // movements are swallowed, so a short jitter does not start a gesture.
                    if (++scrollCount < 3) return false;

                    // The finger is above its start point. The code sends UP or DOWN depending on
                    // whether the upward distance stored at the previous report exceeds the
                    // current one. arg1 carries that previous distance, which is 0 on the first
                    // report.
                    if (e1.getRawY() > e2.getRawY()) {
                        // downX * 2 > width means the touch started in the right half.
                        if (downX * 2 > thresholds[2]) {
                            if (accumulatedDeltaY > e1.getRawY() - e2.getRawY()) {
                                gestureMode = MSG_VOLUME_UP;
                            } else {
                                gestureMode = MSG_VOLUME_DOWN;
                            }
                            handler.obtainMessage(gestureMode, (int) accumulatedDeltaY, 0).sendToTarget();
                        } else {
                            if (accumulatedDeltaY > e1.getRawY() - e2.getRawY()) {
                                gestureMode = MSG_BRIGHTNESS_UP;
                            } else {
                                gestureMode = MSG_BRIGHTNESS_DOWN;
                            }
                            handler.obtainMessage(gestureMode, (int) accumulatedDeltaY, 0).sendToTarget();
                        }
                    } else {
                        if (downX * 2 > thresholds[2]) {
                            if (accumulatedDeltaY < e1.getRawY() - e2.getRawY()) {
                                gestureMode = MSG_VOLUME_DOWN;
                            } else {
                                gestureMode = MSG_VOLUME_UP;
                            }
                            // A downward drag cancels a pending hide for its popup so the popup
                            // stays visible. The upward branch does not cancel it.
                            if (handler.hasMessages(MSG_HIDE_RIGHT)) {
                                handler.removeMessages(MSG_HIDE_RIGHT);
                            }
                            handler.obtainMessage(gestureMode, (int) accumulatedDeltaY, 0).sendToTarget();
                        } else {
                            if (accumulatedDeltaY < e1.getRawY() - e2.getRawY()) {
                                gestureMode = MSG_BRIGHTNESS_DOWN;
                            } else {
                                gestureMode = MSG_BRIGHTNESS_UP;
                            }
                            if (handler.hasMessages(MSG_HIDE_LEFT)) {
                                handler.removeMessages(MSG_HIDE_LEFT);
                            }
                            handler.obtainMessage(gestureMode, (int) accumulatedDeltaY, 0).sendToTarget();
                        }
                    }
                    lastY = e2.getRawY();
                    accumulatedDeltaY = e1.getRawY() - e2.getRawY();
                }
            } else {
                // Acts only after the finger moves more than one step width since the last seek
                // report.
                if (Math.abs(e2.getRawX() - lastSeekX) > thresholds[0]) {
                    if (gestureMode == MSG_VOLUME_DOWN || gestureMode == MSG_VOLUME_UP || gestureMode == MSG_BRIGHTNESS_DOWN || gestureMode == MSG_BRIGHTNESS_UP)
                        return false;

                    // The zero check guards the division below, which would fail when the screen
                    // dimension is under 120 px.
                    if (++scrollCount < 3 || thresholds[0] == 0) return false;

                    // Steps are the total horizontal distance divided by the step width, capped at
                    // 60. For example, 400 px with a 16 px step gives 25.
                    seekSteps = (int) Math.abs(e1.getRawX() - e2.getRawX()) / thresholds[0];
                    seekSteps = seekSteps > 60 ? 60 : seekSteps;
                    if (e1.getRawX() < e2.getRawX()) {

                        // what gives the overall direction from the start, arg1 the step count,
                        // and arg2 the direction of the latest movement since the last report.
                        handler.obtainMessage(MSG_SEEK_FORWARD, seekSteps, e2.getRawX() > lastSeekX ? MSG_SEEK_FORWARD : MSG_SEEK_BACKWARD).sendToTarget();
                        gestureMode = MSG_SEEK_FORWARD;

                    } else {
                        handler.obtainMessage(MSG_SEEK_BACKWARD, seekSteps, e2.getRawX() < lastSeekX ? MSG_SEEK_BACKWARD : MSG_SEEK_FORWARD).sendToTarget();
                        gestureMode = MSG_SEEK_BACKWARD;
                    }
                    lastSeekX = e2.getRawX();
                }
            }
            // SimpleOnGestureListener's onScroll returns false, so handled scrolls still report
            // false.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        handler.sendEmptyMessage(MSG_SINGLE_TAP);
        return true;
    }

    /**
     * Finishes a drag. A seek sends one more message with arg2 = 1, which never collides with the
     * direction codes onScroll puts in arg2, then schedules hiding after 1000 ms. Volume and
     * brightness only schedule their hide. gestureMode is left as is until the next onDown.
     */
    public void onGestureEnd() {
        lastSeekX = 0;
        if (gestureMode == MSG_SEEK_FORWARD || gestureMode == MSG_SEEK_BACKWARD) {
            handler.obtainMessage(gestureMode, seekSteps, 1).sendToTarget();
            handler.sendEmptyMessageDelayed(MSG_HIDE_SEEK, 1000);
        } else if (gestureMode == MSG_VOLUME_DOWN || gestureMode == MSG_VOLUME_UP) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_RIGHT, 1000);
        } else if (gestureMode == MSG_BRIGHTNESS_DOWN || gestureMode == MSG_BRIGHTNESS_UP) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_LEFT, 1000);
        }
    }
}
