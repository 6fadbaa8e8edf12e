/*
 * Robolectric checks for the lock screen. They cover the lunar date text derived from a calendar
 * day, and ScreenLockService starting ScreenLockActivity on screen-off only while the setting is
 * on. They also cover the service starting it when the keyguard enters restricted input mode, and
 * the activity showing the clock and finishing after an upward swipe on its drawer. Before each
 * test, GlobalApp gets the Robolectric application and a disabled RefWatcher, so the helpers and
 * views have a context and nothing is watched for leaks.
 */
package com.galvivo.third.screen_lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.views.ScreenLockDrawerLayout;
import com.galvivo.utils.GlobalApp;
import com.squareup.leakcanary.RefWatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalApp.init(app);
        GlobalApp.setRefWatcher(RefWatcher.DISABLED);
    }

    /**
     * The time is set to noon so that a time zone offset cannot push the instant into the day
     * before or after. The month argument is 1-based and converted to Calendar's 0-based field, so
     * (2024, 2, 10) sets month index 1.
     */
    private static String lunar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, 12, 0, 0);
        return ScreenLockDateHelper.getLunarDateText(c.getTime());
    }

    @Test
    public void lunarDateNamesMonthAndDay() {
        // 2024-02-09 and 2025-01-28 each fall on the day before a lunar new year, so they check
        // both a 30-day and a 29-day final month. 2023-03-22 checks that a leap month gets its
        // prefix.
        assertEquals("正月初一", lunar(2024, 2, 10));
        assertEquals("正月十五", lunar(2024, 2, 24));
        assertEquals("腊月三十", lunar(2024, 2, 9));
        assertEquals("腊月廿九", lunar(2025, 1, 28));
        assertEquals("闰二月初一", lunar(2023, 3, 22));
    }

    /**
     * The service is created so that its screen-off receiver is registered, and the main looper is
     * idled so that the broadcast is delivered. The service is destroyed before returning, so each
     * call starts from a fresh receiver. The result is the next started activity, or null if none
     * was started.
     */
    private Intent screenOffStartsLock() {
        ScreenLockService.startLockService(ScreenLockActivity.class);
        ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenOffStartsLockScreenOnlyWhenEnabled() {
        // With the setting off the receiver must start nothing. The second call builds a new
        // service, because the first one was destroyed.
        ScreenLockHelper.setScreenLockEnabled(false);
        assertNull(screenOffStartsLock());
        ScreenLockHelper.setScreenLockEnabled(true);
        Intent started = screenOffStartsLock();
        assertEquals(ScreenLockActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void keyguardLockStartsLockScreenWhenTheShellCannotStartIt() throws Exception {
        ScreenLockHelper.setScreenLockEnabled(true);
        ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class).create();
        // The activity is not started synchronously here, so the loop polls up to 100 times at 50
        // ms intervals, about five seconds, until the service has started an activity.
        shadowOf(app.getSystemService(KeyguardManager.class)).setInRestrictedInputMode(true);
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedActivity();
        }
        service.destroy();
        assertEquals(ScreenLockActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void lockScreenShowsClockAndSwipeUpDismissesIt() {
        // setup() runs create, start and resume, so the clock and date views are filled before
        // they are read.
        ActivityController<ScreenLockActivity> controller =
                Robolectric.buildActivity(ScreenLockActivity.class).setup();
        ScreenLockActivity activity = controller.get();
        assertEquals(ScreenLockDateHelper.getTimeText(), ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(ScreenLockDateHelper.getLunarDateText(), ((TextView) activity.findViewById(R.id.tv_date_nongli)).getText().toString());

        ScreenLockDrawerLayout drawer = activity.findViewById(R.id.layout_drawer);
        // The finger goes down at the horizontal centre, 10 px above the drawer's bottom edge. Ten
        // moves of 40 px each, spaced 16 ms apart, lift it 400 px in total.
        int x = drawer.getWidth() / 2;
        int y = drawer.getHeight() - 10;
        long down = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            drawer.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
            frames(drawer, 2);
        }
        // Dragging alone must not dismiss the screen; only the release decides.
        assertFalse(activity.isFinishing());
        // The finger is released 200 ms after going down, at the 400 px mark. The 120 frames that
        // follow, about 1.9 s of looper time, let the drawer's scroll animation run to its end and
        // finish the activity.
        drawer.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y - 400, 0));
        frames(drawer, 120);
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    /** Runs display frames: the drawer's scroll animation moves on at each one. */
    private static void frames(ScreenLockDrawerLayout drawer, int count) {
        // Each frame advances the main looper clock by 16 ms and then calls computeScroll
        // directly, so the scroller's next position is applied without any drawing pass.
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
