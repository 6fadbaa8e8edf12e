package com.galvivo.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvivo.utils.GlobalApp;

/**
 * Base of the Activities that host Fragments: sets the layout from getLayoutId(), styles the
 * status bar, then lets the subclass build its content with the saved state. Keeps GlobalApp's
 * current Activity.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    /** Pixels in one dp, rounded, at least 1. */
    protected int dp = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApp.currentActivity = this;
        ActivityUtils.addActivity(this);
        dp = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initImmersionBar(this);
        initView(savedInstanceState);
    }

    /** The content layout; 0 = the subclass sets its content itself. */
    protected int getLayoutId() {
        return 0;
    }

    /** Called once the layout is set, with the saved state (null on a fresh start). */
    protected void initView(Bundle savedInstanceState) {
    }

    /** Styles the status bar; called after the layout is set. */
    protected void initImmersionBar(Context context) {
    }

    /** True for the Activity that hosts the home tabs. */
    protected boolean isTabHostEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalApp.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
        if (GlobalApp.currentActivity == this) {
            GlobalApp.currentActivity = null;
        }
    }
}
