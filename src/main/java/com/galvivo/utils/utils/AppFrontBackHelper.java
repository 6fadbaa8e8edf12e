/*
 * Reports when the app as a whole moves between foreground and background by counting started
 * activities in a lifecycle callback registered on the Application. The constructor stores the
 * listener in a field and then registers the callback. Each later start or stop event reads that
 * field, and a listener is notified only when the count crosses zero.
 */
package com.galvivo.utils.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppFrontBackHelper {

    /**
     * Registers with the application a lifecycle callback that counts started activities. The
     * first start and the last stop mark the app moving between foreground and background, which
     * the listener hears.
     */
    public AppFrontBackHelper(Application application, OnAppStatusListener listener) {
        statusListener = listener;
        //应用的生命周期回调
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            // Counts activities that have had onActivityStarted but not yet onActivityStopped. It
            // lives in the callback object, so each helper instance keeps its own count.
            private int startedCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // Fires only on the 0 to 1 step: when activity A starts while B is still started,
                // the count goes 1 to 2 and nothing is reported.
                if (startedCount == 1 && statusListener != null) {
                    statusListener.onAppForeground(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Android starts an incoming activity before it stops the outgoing one, so during
                // a switch the count stays above zero and no background event fires.
                startedCount--;
                if (startedCount == 0 && statusListener != null) {
                    statusListener.onAppBackground(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    //定义应用的生命周期回调接口
    public interface OnAppStatusListener {
        void onAppForeground(Activity activity);//应用运行在前台

        void onAppBackground(Activity activity);//应用运行在后台
    }

    /**
     * Read by the callback on every start and stop; a null value suppresses both notifications.
     */
    private OnAppStatusListener statusListener;

}
