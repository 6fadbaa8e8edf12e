package com.galvivo.engineer;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.ClipboardUtil;

/**
 * Engineer mode's log panel, laid over an Activity's content; tapping an entry copies it.
 */
public class LoggerView {
    private static LoggerView instance;
    private LoggerMainView mainView;

    public static synchronized LoggerView getInstance() {
        if (instance == null) {
            instance = new LoggerView();
        }
        return instance;
    }

    /** Shows the panel over the given Activity, or the top one when null (none: nothing shown). */
    public void show(Activity activity) {
        if (activity == null) {
            activity = GlobalApp.getTopActivity();
        }
        if (activity == null) {
            return;
        }
        if (mainView != null && mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        mainView = new LoggerMainView(activity);
        mainView.setLoggerView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(mainView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public boolean onItemClick(LoggerMainView.ItemViewHolder holder) {
        if (holder.data == null) {
            return false;
        }
        ClipboardUtil.getInstance(holder.itemView.getContext()).copyText(holder.data.tag, holder.data.content);
        return true;
    }
}
