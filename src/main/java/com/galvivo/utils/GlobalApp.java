/*
 * Keeps application-wide state in static fields: the context set by init, a channel string, a
 * LeakCanary RefWatcher, and the current and last activities, which are public and assigned by
 * callers. Most getters dereference the stored context, so init must run before any of them.
 * getApplication also needs that context to be an Application.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.galvivo.utils.system.UIUtils;
import com.squareup.leakcanary.RefWatcher;

/**
 * 全局应用程序信息
 */
public class GlobalApp {
    public static Context context;
    private static RefWatcher refWatcher;
    private static String channel;
    public static boolean debuggable;
    public static int screenDensity;


    public static Activity currentActivity;
    public static Activity lastActivity;

    public static Application getApplication() {
        return (Application) context;
    }

    public static int getColor(int colorId) {
        return context.getResources().getColor(colorId);
    }

    public static float getDimension(int dimensionId) {
        return getResources().getDimension(dimensionId);
    }

    public static Context getContext() {
        return context;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static RefWatcher getRefWatcher() {
        return refWatcher;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static Activity getCurrentActivity() {
        return GlobalApp.currentActivity;
    }

    public static void init(Context context) {
        GlobalApp.context = context;
        // screenDensity stores the int that UIUtils.dp2px gives for 1 dp.
        GlobalApp.screenDensity = UIUtils.dp2px(context, 1);
    }

    public static Activity getTopActivity() {
        // Prefers the current activity, falls back to the last one, and returns null when neither
        // is set.
        Activity activity = GlobalApp.currentActivity;
        if (activity != null) {
            return activity;
        }
        activity = GlobalApp.lastActivity;
        if (activity != null) {
            return activity;
        }
        return null;
    }

    public static void setChannel(String str) {
        GlobalApp.channel = str;
    }

    public static void setDebuggable(boolean debuggable) {
    }

    public static int getIntegerRes(int i) {
        return context.getResources().getInteger(i);
    }

    public static String getString(int stringId) {
        return getResources().getString(stringId);
    }

    public static void setRefWatcher(RefWatcher refWatcher) {
        GlobalApp.refWatcher = refWatcher;
    }


}
