/*
 * Runs a full-screen activity shown over the keyguard. It hosts a content fragment below a header
 * with time, date, battery and refresh items, plus a drawer. Most interaction goes through the
 * default EventBus: a one-second Timer posts tick events, and clicks and back presses also post
 * events. onScreenLockEvent handles every type on the main thread, updating header views, closing
 * the drawer or finishing. Header clicks and visibility changes are forwarded to the fragment when
 * it implements IScreenLockFragment.
 */
package com.galvivo.third.screen_lock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.views.ScreenLockBackgroundLayout;
import com.galvivo.third.screen_lock.views.ScreenLockBottomView;
import com.galvivo.third.screen_lock.views.ScreenLockCoordinatorLayout;
import com.galvivo.third.screen_lock.views.ScreenLockDrawerLayout;
import com.galvivo.third.screen_lock.views.ScreenLockItemBatteryView;
import com.galvivo.third.screen_lock.views.ScreenLockItemDateView;
import com.galvivo.third.screen_lock.views.ScreenLockItemMenuView;
import com.galvivo.third.screen_lock.views.ScreenLockItemRefreshView;
import com.galvivo.third.screen_lock.views.ScreenLockItemTimeView;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.system.ThemeUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreenLockActivity extends FragmentActivity implements View.OnClickListener,
        ScreenLockDrawerLayout.OnScrollerListener,
        IScreenLockFragment {

    /**
     * Built by createContentFragment. It receives forwarded header and visibility callbacks only
     * if it implements IScreenLockFragment.
     */
    private Fragment    contentFragment;
    /**
     * Static flag that other code can read. It is set in onCreate and cleared in onPause and
     * onDestroy. onResume does not set it, so after a pause it stays false until a new instance is
     * created.
     */
    public static boolean   visible = false;

    protected  ViewHolder viewHolder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Theme and window flags are applied before super.onCreate and setContentView, so the
        // window starts out in its lock screen appearance.
        ThemeUtils.applyTheme(this);
        applyFullscreenFlags();
        super.onCreate(savedInstanceState);
        SPTools.getInstance().putBoolean("screen_lock_show_flag", true);
        visible = true;
        // The timer task posts this single instance every second, so it must exist before the
        // timer is started below.
        tickEvent = new ScreenLockEvent(ScreenLockEvent.TYPE_TICK);
        setContentView(R.layout.screen_lock_activity);
        // Built after setContentView because it looks up every view by id in the inflated layout.
        viewHolder  = new ViewHolder(this);
        viewHolder.headerLayout.setOnClickListener(this);
        viewHolder.timeView.setOnClickListener(this);
        viewHolder.refreshView.setOnClickListener(this);
        contentFragment = createContentFragment();
        // Registering before the timer starts means the first tick, posted with zero delay, is
        // delivered rather than dropped.
        EventBus.getDefault().register(this);
        clockTimer = new Timer();
        // Posts a tick at once and then every 1000 ms from the Timer thread. The MAIN thread mode
        // moves the handling onto the UI thread.
        clockTimer.schedule(tickTask, 0, 1000);
        viewHolder.drawerLayout.setOnScollerListener(this);
        // Shows the last battery event kept by ScreenLockHelper, so the indicator is filled before
        // the next TYPE_BATTERY_CHANGED event arrives.
        viewHolder.batteryView.updateBattery(ScreenLockHelper.lastEvent);
        viewHolder.backgroundLayout.setForegroundEnable(false);
        if (contentFragment instanceof IScreenLockFragment) {
            viewHolder.bottomView.setScreenFragment((IScreenLockFragment) contentFragment);
        }
        // Top padding equal to the status bar height keeps content below the transparent status
        // bar set up by applyFullscreenFlags.
        viewHolder.backgroundLayout.setPadding(0, (int) ScreenLockHelper.getStatusBarHeight(), 0, 0);
        DLog.log("ScreenLockActivity", "onCreate");
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        // Replacing rather than adding swaps out any fragment already in the container instead of
        // stacking on top of it.
        fragmentTransaction.replace(R.id.layout_fragment_container, contentFragment);
        fragmentTransaction.commit();
    }

    public ScreenLockEvent  tickEvent;
    private Timer   clockTimer;
    /**
     * Runs on the Timer's own thread. It only posts the shared tick event and leaves all view
     * updates to onScreenLockEvent.
     */
    private TimerTask   tickTask = new TimerTask() {
        @Override
        public void run() {
            EventBus.getDefault().post(tickEvent);
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering and cancelling the timer stop tick events from reaching the views once the
        // activity is gone.
        EventBus.getDefault().unregister(this);
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        visible = false;

        super.onDestroy();
        // Clears the static behaviour reference, so the null check in the header-time handling
        // skips expandHeader until a reference is set again.
        ScreenLockScrollingBehavior.instance = null;
        DLog.log("ScreenLockActivity", "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0, 0 turns off the transition animation as the screen leaves.
        overridePendingTransition(0, 0);
        ScreenLockHelper.wakeAndUnlock();
        DLog.log("ScreenLockActivity", "onPause");
        visible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DLog.log("ScreenLockActivity", "onResume");
    }

    @Override
    public void onBackPressed() {
        // Back is turned into a close-drawer event and super is not called. The back key therefore
        // closes the drawer and never finishes this screen.
        EventBus.getDefault().post(new ScreenLockEvent(ScreenLockEvent.TYPE_CLOSE_DRAWER));
    }

    /**
     * Receives the drawer's scroll ratio. Content alpha is (1 - ratio) cubed, while the background
     * overlay alpha follows ratio directly. At ratio 0.5, content alpha is 0.125 and overlay alpha
     * is 0.5.
     */
    @Override
    public void onProgress(float ratio) {
        float    factor = 1 - ratio;
        factor = (float) Math.pow(factor, 3);
        viewHolder.coordinatorLayout.setAlpha(factor);
        viewHolder.backgroundLayout.setForegroundAlpha(ratio);
        viewHolder.bottomView.applyFade(ratio);
    }


    /**
     * Each type is checked in its own if, and the constants are distinct, so at most one branch
     * runs per event. TYPE_REFRESH_FINISH resets the bottom view and then finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenLockEvent(ScreenLockEvent event) {
        if (event.type == ScreenLockEvent.TYPE_TICK) {
            viewHolder.dateView.init();
            viewHolder.timeView.init();
        }
        if (event.type == ScreenLockEvent.TYPE_VISIBLE) {
            onScreenVisibilityChanged(true);
        }
        if (event.type == ScreenLockEvent.TYPE_INVISIBLE) {
            onScreenVisibilityChanged(false);
        }
        if (event.type == ScreenLockEvent.TYPE_CLOSE_DRAWER) {
            viewHolder.drawerLayout.close();
        }
        if (event.type == ScreenLockEvent.TYPE_REFRESH_FINISH) {
            viewHolder.bottomView.init();
            finish();
        }
        if (event.type == ScreenLockEvent.TYPE_HEADER_TIME_CLICK) {
            // Forwards the click to the fragment, and also expands the header through the static
            // behaviour when one is set.
            onHeaderTimeClick();
            if (ScreenLockScrollingBehavior.instance != null) {
                ScreenLockScrollingBehavior.instance.expandHeader();
            }
        }
        if (event.type == ScreenLockEvent.TYPE_HEADER_REFRESH_CLICK) {
            onHeaderRefreshClick();
        }
        if (event.type == ScreenLockEvent.TYPE_ROTATE_START) {
            viewHolder.refreshView.startRotate();
        }
        if (event.type == ScreenLockEvent.TYPE_ROTATE_STOP) {
            viewHolder.refreshView.init();
        }
        if (event.type == ScreenLockEvent.TYPE_BATTERY_CHANGED) {
            viewHolder.batteryView.updateBattery(event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are reapplied on every focus change, so the bars stay hidden when
        // focus comes back.
        applyFullscreenFlags();
    }

    @Override
    public void onClick(View view) {
        // Clicks post events rather than calling the handlers directly, so they go through
        // onScreenLockEvent like any other event. The header layout is also a click target but
        // matches neither id, so its clicks do nothing here.
        if (view.getId() == R.id.header_refresh) {
            EventBus.getDefault().post(new ScreenLockEvent(ScreenLockEvent.TYPE_HEADER_REFRESH_CLICK));
        }
        if (view.getId() == R.id.header_time) {
            EventBus.getDefault().post(new ScreenLockEvent(ScreenLockEvent.TYPE_HEADER_TIME_CLICK));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DLog.log("ScreenLock", "onKeyDown=" + keyCode);
        // A HOME key press that reaches this method is consumed. Every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onHeaderTimeClick() {
        if (contentFragment instanceof IScreenLockFragment) {
            ((IScreenLockFragment) contentFragment).onHeaderTimeClick();
        }
    }

    @Override
    public void onHeaderRefreshClick() {
        if (contentFragment instanceof IScreenLockFragment) {
            ((IScreenLockFragment) contentFragment).onHeaderRefreshClick();
        }
    }

    /**
     * Keeps the window above the keyguard and asks the system to dismiss a keyguard that is not
     * secure. It then requests an immersive layout with the navigation bar hidden.
     */
    private void    applyFullscreenFlags() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Before Lollipop the status bar can only be made translucent. From Lollipop on, the
        // window draws the bar background itself and sets it fully transparent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Subclasses can override this to host a different fragment. It is called once, from onCreate.
     */
    protected Fragment  createContentFragment() {
        return new ScreenLockFragment();
    }

    @Override
    public void onScreenVisibilityChanged(boolean show) {
        if (contentFragment instanceof IScreenLockFragment) {
            ((IScreenLockFragment) contentFragment).onScreenVisibilityChanged(show);
        }
    }

    /**
     * Looks up the layout's views once. It must be constructed after setContentView, since each
     * lookup searches the inflated layout.
     */
    public static class ViewHolder {

        ScreenLockBackgroundLayout  backgroundLayout;
        ScreenLockDrawerLayout drawerLayout;
        public ScreenLockItemTimeView timeView;
        public ScreenLockItemDateView dateView;
        ScreenLockItemRefreshView refreshView;
        ScreenLockItemBatteryView  batteryView;
        RelativeLayout headerLayout;
        ScreenLockCoordinatorLayout coordinatorLayout;
        ScreenLockBottomView bottomView;

        ViewHolder(FragmentActivity activity) {
            backgroundLayout    = activity.findViewById(R.id.layout_root);
            drawerLayout = activity.findViewById(R.id.layout_drawer);
            timeView = activity.findViewById(R.id.header_time);
            dateView = activity.findViewById(R.id.header_date);
            ScreenLockItemMenuView menuView = activity.findViewById(R.id.header_menu);
            refreshView = activity.findViewById(R.id.header_refresh);
            batteryView = activity.findViewById(R.id.header_battery);
            headerLayout  = activity.findViewById(R.id.layout_header);
            coordinatorLayout = activity.findViewById(R.id.layout_coordinator);
            bottomView   = activity.findViewById(R.id.layout_bottom);
            FrameLayout      pageContainer = activity.findViewById(R.id.layout_fragment_container);
        }
    }

}
