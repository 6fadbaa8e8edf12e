package com.galvivo.engineer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;

/**
 * The engineer-mode log overlay: a LoggerMainView laid over the lower part of whichever Activity
 * is in front, fed with every DLog line.
 */
public class LoggerView implements DLog.LogListener, Application.ActivityLifecycleCallbacks {
    private static LoggerView instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoggerMainView mainView;
    private boolean showing;
    private boolean callbacksRegistered;

    public static synchronized LoggerView getInstance() {
        if (instance == null) {
            instance = new LoggerView();
        }
        return instance;
    }

    /** Shows the overlay on the Activity, or on each Activity as it comes to the front when null. */
    public void show(Activity activity) {
        if (mainView == null) {
            mainView = new LoggerMainView(GlobalApp.getContext());
            mainView.setLoggerView(this);
        }
        showing = true;
        DLog.setListener(this);
        if (!callbacksRegistered) {
            GlobalApp.getApplication().registerActivityLifecycleCallbacks(this);
            callbacksRegistered = true;
        }
        if (activity == null) {
            activity = GlobalApp.getTopActivity();
        }
        if (activity != null) {
            attach(activity);
        }
    }

    public void hide() {
        showing = false;
        DLog.setListener(null);
        if (mainView != null && mainView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
    }

    private void attach(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || mainView.getParent() == content) {
            return;
        }
        if (mainView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        int height = activity.getResources().getDisplayMetrics().heightPixels * 2 / 5;
        content.addView(mainView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    /** A tap on a line switches it between the short text and the full, formatted text. */
    public boolean onItemClick(LoggerMainView.ItemViewHolder holder) {
        if (holder.data != null && holder.data.prettyPrint) {
            holder.collapse();
        } else {
            holder.showFullText();
        }
        return true;
    }

    @Override
    public void onLog(int level, String tag, String msg) {
        LoggerMainView.DataBean bean = new LoggerMainView.DataBean();
        bean.logLevel = level;
        bean.tag = tag;
        bean.content = msg;
        handler.post(() -> {
            if (mainView != null) {
                mainView.addData(bean);
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (showing) {
            attach(activity);
        }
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
