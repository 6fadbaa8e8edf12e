/*
 * A background service that shows the lock activity when the device becomes locked. onCreate
 * registers ScreenLockReceiver, records the current keyguard state and starts a one-second Timer
 * that compares the recorded state with the live one. When the device turns locked, the lock
 * switch is on and the activity is not visible, a message goes to a HandlerThread. That thread
 * launches the activity with an am start shell command and falls back to startActivity if the
 * command fails. startLockService sets the activity class used by both launch paths.
 */
package com.galvivo.third.screen_lock;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.system.ShellUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ScreenLockService extends Service {

    private Timer timer;
    /**
     * Static so the static registerReceiver can set it; onDestroy unregisters the receiver
     * registered last.
     */
    private static ScreenLockReceiver screenReceiver;
    private static IntentFilter screenFilter;
    /**
     * Last keyguard state the timer saw; it flips only on a change, so one lock triggers one
     * launch.
     */
    private boolean isLocked;
    private HandlerThread handlerThread;
    private Handler handler;
    private static boolean canShowLockActivity(){
        return !ScreenLockActivity.visible && ScreenLockHelper.isScreenLockEnabled();
    }
    private static Class activityClass = ScreenLockActivity.class;
    /**
     * Runs on the Timer's own thread and hands the launch to handler instead of starting it here.
     */
    private TimerTask lockCheckTask = new TimerTask() {
        @Override
        public void run() {
            if(!ScreenLockHelper.isScreenLockEnabled()){
                return;
            }
            if (isLocked!= ScreenLockHelper.isKeyguardLocked()){
                isLocked = !isLocked;
                if (isLocked){
                    if (!canShowLockActivity()){
                        return;
                    }
                    // Clearing any pending -1 message first keeps at most one launch queued.
                    handler.removeMessages(-1);
                    handler.sendEmptyMessage(-1);
                }
            }
        }
    };

    public static void launchLockActivity(){
        if (!canShowLockActivity()){
            return;
        }
        Intent intent = new Intent(GlobalApp.context, activityClass);
        // FLAG_ACTIVITY_NEW_TASK is required because the application context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalApp.context.startActivity(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        ScreenLockService.registerReceiver();
        // Read before the timer starts so a device already locked at startup is not treated as a
        // new lock.
        isLocked = ScreenLockHelper.isKeyguardLocked();
        timer = new Timer();
        timer.schedule(lockCheckTask,1000,1000);
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==-1){
                    if (!ScreenLockActivity.visible) {
                        try {
                            // Runs on handlerThread because the shell command blocks.
                            // startActivity is the fallback when this throws or returns a failed
                            // result.
                            ShellUtils.CommandResult result = ShellUtils.execCommand(buildUnlockCommand(), false);
                            DLog.debug("ScreenLockService", "thread=" + Thread.currentThread().getName() +
                                    " result=" + result.result + " successMsg=" + result.successMsg + " errorMsg=" + result.errorMsg);
                            // A non-zero exit code means the shell launch failed, so the normal
                            // startActivity path is used instead.
                            if (result.result != 0) {
                                ScreenLockService.launchLockActivity();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            ScreenLockService.launchLockActivity();
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalApp.context.unregisterReceiver(screenReceiver);
        if (timer!=null){
            timer.cancel();
        }
        handlerThread.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private String buildUnlockCommand(){
        // Builds an am start command that opens activityClass in this package as user 0.
        return "am start --user '0' "+ getBaseContext().getPackageName()+"/"+activityClass.getName();
    }

    public static void registerReceiver(){
        screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        screenReceiver = new ScreenLockReceiver();
        GlobalApp.context.registerReceiver(screenReceiver, screenFilter);
    }

    /**
     * The class given here replaces activityClass for both the shell command and
     * launchLockActivity.
     */
    public static void startLockService(Class activityClass){
        try {
            ScreenLockService.activityClass = activityClass;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Below KitKat only the receiver is registered and the service is never started,
                // so there is no timer check and screen-off is the only trigger.
                ScreenLockService.registerReceiver();
            } else {
                Intent intent = new Intent(GlobalApp.context, ScreenLockService.class);
                GlobalApp.context.startService(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
