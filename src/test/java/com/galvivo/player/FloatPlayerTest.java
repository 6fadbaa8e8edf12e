/*
 * Checks that HiveVideoPlayer's float button moves the player out of its page, and that
 * FloatPlayerHandler.restorePlayer puts it back with its original layout.
 */
package com.galvivo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.utils.GlobalApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** The float button moves the player into a floating window; back to the app puts it where it was. */
@RunWith(RobolectricTestRunner.class)
public class FloatPlayerTest {
    @Test
    public void floatsAndComesBackToItsPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlobalApp.init(activity.getApplication());
        // Overlay permission is granted through the shadow so that the float path has the
        // permission it checks for.
        ShadowSettings.setCanDrawOverlays(true);
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        HiveVideoPlayer player = new HiveVideoPlayer(activity);
        // -1 is MATCH_PARENT. The height of 600 is checked again after restoring, to show that the
        // original layout params came back.
        page.addView(player, new FrameLayout.LayoutParams(-1, 600));

        player.findViewById(R.id.iv_float).performClick();
        // Controller type 2 is expected while the player floats, and type 0 after it is restored.
        assertEquals(2, player.getController().getControllerType());
        assertTrue(player.getParent() != page);

        assertTrue(FloatPlayerHandler.getInstance().restorePlayer());
        assertSame(page, player.getParent());
        assertEquals(600, player.getLayoutParams().height);
        assertEquals(0, player.getController().getControllerType());
        player.destroy();
    }
}
