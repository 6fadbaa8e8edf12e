/*
 * Turns system broadcasts into lock-screen actions. A battery change becomes a ScreenLockEvent
 * with code 10, carrying the charge fraction in progress, a charging flag in extra and a status
 * text in tag. That event is stored in ScreenLockHelper.lastEvent and posted on the default
 * EventBus. Screen-off opens the lock activity through ScreenLockService, user-present does
 * nothing, and any other action is ignored.
 */
package com.galvivo.third.screen_lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.galvivo.third.R;
import com.galvivo.utils.GlobalApp;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockReceiver extends BroadcastReceiver {

    /**
     * Kept between broadcasts, so a status outside the four handled cases reuses the last text, or
     * the unknown text before any known status arrives.
     */
    private String batteryStatusText = GlobalApp.getString(R.string.sc_battery_unkown);

    /**
     * 电池状况发生变化
     */
    private void handleBatteryChanged(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        ScreenLockEvent event = new ScreenLockEvent(10);
        //获取当前电量
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        //电量的总刻度
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Fraction from 0 to 1; for example, level 45 with scale 100 gives 0.45.
        event.progress =  (float)level /scale;

        switch (status) {
            //充电中
            case BatteryManager.BATTERY_STATUS_CHARGING:
                batteryStatusText = GlobalApp.getString(R.string.sc_battery_protecting);
                // extra is 1 only while charging and 0 for every other handled status.
                event.extra = 1;
                break;
            //放电中
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                batteryStatusText = GlobalApp.getString(R.string.sc_battery_discharging);
                event.extra = 0;
                break;
            //充满电
            case BatteryManager.BATTERY_STATUS_FULL:
                batteryStatusText = GlobalApp.getString(R.string.sc_battery_charg_finished);
                event.extra = 0;
                break;
            //未充电
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                event.extra = 0;
                batteryStatusText = GlobalApp.getString(R.string.sc_battery_careing);
                break;
        }
        event.tag = batteryStatusText;
        // Stored as well as posted so code that was not subscribed at the time can read the latest
        // battery state later.
        ScreenLockHelper.lastEvent = event;
        EventBus.getDefault().post(event);
    }

    /**
     * 用户解锁设备
     */
    private void handleUserPresent(Intent intent) {
    }

    /**
     * 息屏
     */
    private void handleScreenOff(Intent intent) {
        ScreenLockService.launchLockActivity();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The three checks are independent; an intent has one action, so at most one handler runs.
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
            handleBatteryChanged(intent);
        }
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())){
            handleUserPresent(intent);
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
            handleScreenOff(intent);
        }
    }
}
