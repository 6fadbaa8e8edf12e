/*
 * Common Activity start-up. onCreate records the Activity as current and adds it to ActivityUtils,
 * then runs the hooks in a fixed order: extras, layout, status bar, views. onResume marks it
 * current again. onDestroy unregisters it and clears the current Activity only if it still points
 * here.
 */
package com.galvivo.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvivo.utils.GlobalApp;

/**
 * Base of the app's plain Activities: reads the extras, sets the layout from getLayoutId(), then
 * lets the subclass build its views. Keeps GlobalApp's current Activity.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApp.currentActivity = this;
        ActivityUtils.addActivity(this);
        readIntentExtras();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initImmersionBar(this);
        initViews();
    }

    /** The content layout; 0 = the subclass sets its content itself. */
    protected int getLayoutId() {
        return 0;
    }

    /** Called before the layout is set. */
    protected void readIntentExtras() {
    }

    /** Called once the layout is set. */
    protected void initViews() {
    }

    /** Styles the status bar; called after the layout is set. */
    protected void initImmersionBar(Context context) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to an Activity makes it current again, since another Activity may have taken
        // the field in its own onCreate.
        GlobalApp.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
        // A later Activity may already be current; clearing only this Activity's own reference
        // leaves that one in place.
        if (GlobalApp.currentActivity == this) {
            GlobalApp.currentActivity = null;
        }
    }
}
