/*
 * Carries one message over EventBus between the lock screen parts. type holds one of the TYPE
 * constants and selects the branch taken in ScreenLockActivity.onScreenLockEvent. The constructor
 * leaves extra, tag and progress at their defaults.
 */
package com.galvivo.third.screen_lock;

public class ScreenLockEvent {

    public static final int TYPE_VISIBLE = 1;
    public static final int TYPE_INVISIBLE = 2;
    public static final int TYPE_REFRESH_FINISH = 3;
    public static final int TYPE_TICK = 4;
    public static final int TYPE_CLOSE_DRAWER = 5;
    public static final int TYPE_HEADER_TIME_CLICK = 6;
    public static final int TYPE_HEADER_REFRESH_CLICK = 7;
    public static final int TYPE_ROTATE_START = 8;
    public static final int TYPE_ROTATE_STOP = 9;
    public static final int TYPE_BATTERY_CHANGED = 10;


    public int  type;
    public int  extra;
    public String   tag;
    public float    progress;

    public ScreenLockEvent(int type) {
        this.type = type;
    }
}
