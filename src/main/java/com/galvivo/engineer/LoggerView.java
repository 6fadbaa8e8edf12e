/*
 * Keeps one log panel that rides over whichever Activity is in front. show registers a DLog
 * listener and an Activity lifecycle callback, then adds the panel to an Activity's content view.
 * Follower moves the panel to each Activity as it resumes. Each log line becomes an entry that is
 * posted to the main thread before it reaches the panel. hide undoes both registrations and takes
 * the panel off its parent.
 */
package com.galvivo.engineer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.system.ClipboardUtil;

/**
 * Engineer mode's log panel, laid over an Activity's content; tapping an entry copies it.
 * Once shown, every DLog line becomes an entry, and the panel follows the resumed Activity, until
 * it is hidden.
 */
public class LoggerView {
    private static LoggerView instance;
    private LoggerMainView mainView;
    /**
     * True while the DLog listener and the lifecycle callback are registered. It keeps repeated
     * show or hide calls from registering or removing them twice.
     */
    private boolean following;
    private final Follower follower = new Follower();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized LoggerView getInstance() {
        if (instance == null) {
            instance = new LoggerView();
        }
        return instance;
    }

    /** Shows the panel over the given Activity, or the top one when null (none yet: the next resumed). */
    public void show(Activity activity) {
        if (!following) {
            following = true;
            DLog.setListener(this::onLog);
            ((Application) GlobalApp.context.getApplicationContext()).registerActivityLifecycleCallbacks(follower);
        }
        if (activity == null) {
            activity = GlobalApp.getTopActivity();
        }
        if (activity != null) {
            attach(activity);
        }
    }

    /** Takes the panel off screen; it collects no lines and follows no Activity until shown again. */
    public void hide() {
        if (following) {
            following = false;
            DLog.setListener(null);
            ((Application) GlobalApp.context.getApplicationContext()).unregisterActivityLifecycleCallbacks(follower);
        }
        if (mainView != null && mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
    }

    private void attach(Activity activity) {
        if (mainView == null) {
            // Built once, with the application context, since the same view is moved from one
            // Activity's content to the next.
            mainView = new LoggerMainView(activity.getApplicationContext());
            mainView.setLoggerView(this);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // If the panel is already in this content, there is nothing to do, so repeated resumes of
        // one Activity do not re-add it.
        if (content == null || mainView.getParent() == content) {
            return;
        }
        // A View may have only one parent, and adding it while it still sits in another Activity's
        // content would throw IllegalStateException.
        if (mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        content.addView(mainView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void onLog(int level, String tag, String msg) {
        final LoggerMainView.DataBean bean = new LoggerMainView.DataBean();
        bean.logLevel = level;
        bean.tag = tag;
        bean.content = msg;
        // DLog may call from any thread, so the entry is handed to the main looper, where views
        // are touched. Lines that arrive before the first attach are dropped, because mainView is
        // still null.
        mainHandler.post(() -> {
            if (mainView != null) {
                mainView.addData(bean);
            }
        });
    }

    /**
     * Returns false for a row with no data. Otherwise it passes the tag and the content to
     * ClipboardUtil and returns true.
     */
    public boolean onItemClick(LoggerMainView.ItemViewHolder holder) {
        if (holder.data == null) {
            return false;
        }
        ClipboardUtil.getInstance(holder.itemView.getContext()).copyText(holder.data.tag, holder.data.content);
        return true;
    }

    /**
     * Only resume is used: each Activity that resumes gets the panel.
     */
    private class Follower implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            attach(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
