/*
 * Static helpers for the lock-screen feature. They register a broadcast receiver for screen,
 * unlock, battery, dialog-close and time actions, and read and write the lock-screen switch in
 * default shared preferences, where it defaults to true when never set. They also ask whether the
 * keyguard is restricting input, wake the screen and dismiss the keyguard, and measure the status
 * bar height. lastEvent holds the latest battery event so code that subscribes later can still
 * read it.
 */
package com.galvivo.third.screen_lock;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.galvivo.DefaultSPTools;
import com.galvivo.third.R;
import com.galvivo.utils.GlobalApp;

public class ScreenLockHelper {

    /**
     * Set by ScreenLockReceiver on each battery broadcast; null until the first one arrives.
     */
    public static ScreenLockEvent lastEvent;

    public static void registerScreenReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        GlobalApp.context.registerReceiver(new ScreenLockReceiver(),filter);
    }

    public static boolean isScreenLockEnabled(){
        return DefaultSPTools.getInstance().getBoolean(GlobalApp.getString(R.string.screen_lock_switch_key), true);
    }

    public static boolean isKeyguardLocked(){
        KeyguardManager km = (KeyguardManager) GlobalApp.context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    public static void wakeAndUnlock(){
        try {
            PowerManager pm = (PowerManager) GlobalApp.context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP makes the acquire turn the screen on; releasing straight away
            // leaves the display to its normal timeout.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire();
            wl.release();
            KeyguardManager km = (KeyguardManager) GlobalApp.context.getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
            // Any failure in waking or unlocking, such as a missing system service, is printed and
            // otherwise ignored.
            kl.disableKeyguard();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setScreenLockEnabled(boolean enabled) {
        DefaultSPTools.getInstance().putBoolean(GlobalApp.getString(R.string.screen_lock_switch_key), enabled);
    }

    /**
     * 状态栏高度，优先使用刘海屏高度
     */
    public static float getStatusBarHeight() {
        float height = NotchScreenUtil.getNotchHeight(GlobalApp.context);
        // The negated test also catches NaN and falls back to the platform's status_bar_height
        // dimension; if that resource id is not found, the notch value (zero or less) is returned
        // unchanged.
        if (!(height > 0)){
            int resourceId = GlobalApp.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = GlobalApp.context.getResources().getDimension(resourceId);
            }
        }
        return height;
    }

}
