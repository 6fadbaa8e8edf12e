/*
 * Sends synthetic touch streams to a LayoutTouch placed as an activity's content and records what
 * its GestureListener reports. touchLayer fixes the duration at 120000 ms and sets the current
 * position per test. The seek tests expect the reported percent to be held within 0 to 1. The
 * volume test reads the shadow AudioManager, and the gravity test calls the detector's handleEvent
 * by reflection.
 */
package com.galvivo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galvivo.player.views.LayoutTouch;
import com.galvivo.player.views.tips.GravityDetector;
import com.galvivo.utils.GlobalApp;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Swipes on the player's touch layer: horizontal ones seek, vertical ones on the right set the volume.
 * The gravity detector turns sensor samples into portrait/landscape calls.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
    /**
     * -1 means onSeek was never called. JUnit makes a new instance for each test method, so every
     * test starts from -1.
     */
    private float seekedTo = -1;

    private LayoutTouch touchLayer(final int position) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalApp.init(activity.getApplication());
        LayoutTouch touch = new LayoutTouch(activity);
        activity.setContentView(touch);
        touch.setGestureListener(new LayoutTouch.GestureListener() {
            public void onSeek(float percent) {
                seekedTo = percent;
            }

            public void onSingleTap(boolean animated) {
            }

            public void onDoubleTap(boolean animated) {
            }

            public int getCurrentPlayDuration() {
                return 120000;
            }

            public int getCurrentPlayProgress() {
                return position;
            }
        });
        return touch;
    }

    private void swipe(LayoutTouch touch, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        touch.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Moves are evenly spaced: every 20 ms the pointer goes a fifteenth of the way, so 20 px
        // per step for a 300 px swipe. The main looper is idled after each move so queued gesture
        // work runs in order.
        for (int i = 1; i <= 15; i++) {
            touch.onTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 15, y0 + (y1 - y0) * i / 15, 0));
            ShadowLooper.idleMainLooper();
        }
        touch.onTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x1, y1, 0));
        // Advances the main looper clock two seconds so callbacks delayed past the up event run
        // before the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aLongSwipeRightSeeksForwardNoFurtherThanTheEnd() {
        LayoutTouch touch = touchLayer(100000);
        // At 100000 of 120000 ms, a 300 px swipe to the right is held at the end, so the reported
        // percent is exactly 1.
        swipe(touch, 10, 200, 310, 200);
        assertEquals(1f, seekedTo, 0f);
    }

    @Test
    public void aLongSwipeLeftSeeksBackNoFurtherThanTheStart() {
        LayoutTouch touch = touchLayer(10000);
        // At 10000 ms, a 300 px swipe to the left is held at the start, so the reported percent is
        // exactly 0.
        swipe(touch, 310, 200, 10, 200);
        assertEquals(0f, seekedTo, 0f);
    }

    @Test
    public void swipingUpOnTheRightRaisesTheVolume() {
        LayoutTouch touch = touchLayer(0);
        AudioManager audio = (AudioManager) touch.getContext().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // Starts at x = 300 and moves 340 px up. The volume must rise above 2, and seekedTo
        // staying -1 shows no seek was reported.
        swipe(touch, 300, 400, 300, 60);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
        assertEquals(-1f, seekedTo, 0f);
    }

    @Test
    public void tiltingTheDeviceSidewaysTellsTheGravityListenerLandscape() {
        GravityDetector detector = new GravityDetector();
        final String[] told = new String[1];
        detector.setListener(new GravityDetector.GravityDetectorListener() {
            public void onPortrait() {
                told[0] = "portrait";
            }

            public void onLandscape() {
                told[0] = "landscape";
            }
        });
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(new float[]{0, 0, 80}).build();
        ReflectionHelpers.callInstanceMethod(detector, "handleEvent", ReflectionHelpers.ClassParameter.from(SensorEvent.class, event));
        assertEquals("landscape", told[0]);
    }
}
