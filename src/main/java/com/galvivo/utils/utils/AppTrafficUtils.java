/*
 * Measures bytes received between calls by sampling TrafficStats' device-wide received-byte total
 * and keeping the last sample in a lazily created shared instance.
 */
package com.galvivo.utils.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;

import com.galvivo.utils.GlobalApp;

public class AppTrafficUtils {

    /**
     * Holds the last sample of the total; 0 means no sample yet, so the first getTrafficDelta call
     * returns 0.
     */
    private long lastTotalBytes = 0;

    private static AppTrafficUtils instance;
    public static AppTrafficUtils getInstance() {
        if(instance == null) {
            // Created on the first call, using the uid looked up from GlobalApp.context.
            instance = new AppTrafficUtils(getAppUid(GlobalApp.context));
        }
        return instance;
    }

    public AppTrafficUtils(int uid) {

    }

    public static long readTotalRxBytes(){
        // Counts traffic from all apps and interfaces on the device, not only this app.
        return TrafficStats.getTotalRxBytes();
    }

    public long getTrafficDelta() {
        long total = readTotalRxBytes();

        if(lastTotalBytes == 0) {
            lastTotalBytes = total;
        }
        // For example, samples of 5000 and then 5800 give 800, and the stored sample moves to
        // 5800.
        long delta = total - lastTotalBytes;
        lastTotalBytes = total;

        return delta;
    }

    //获取手机应用分配到到uid的id
    public static int getAppUid(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            //参数GET_ACTIVITIES表示应用程序的Activity
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            return applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returned when the package lookup throws NameNotFoundException.
        return -1;
    }

}
