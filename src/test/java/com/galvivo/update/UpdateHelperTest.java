/*
 * Checks UpdateHelper against the fake server from ServerRule, listening on the default EventBus
 * for UpdateEvent posts. With a local version code of 5, a check posts no event. With a lower
 * local code, repeated checks must end in a type-4 event that carries the server's
 * VersionInfoResp.
 */
package com.galvivo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvivo.net.ServerRule;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.utils.BaseConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * A copy-on-write list, because events can be added from a posting thread while the test
     * thread reads the list.
     */
    private final List<UpdateEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onUpdateEvent(UpdateEvent event) {
        events.add(event);
    }

    @Test
    public void newerServerVersionAsksBeforeDownloadingAndAnOlderOneEndsTheCheck() throws Exception {
        // This instance is unregistered in the finally block, so a failed assertion does not leave
        // it subscribed for later tests.
        EventBus.getDefault().register(this);
        long own = BaseConfig.versionCode;
        try {
            BaseConfig.versionCode = 5;
            // The sleeps give the request's worker thread time to finish, and idling the main
            // looper delivers whatever it posted back to the main thread.
            UpdateHelper.getInstance().checkUpdate(false);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
            assertTrue(events.isEmpty());

            // the first check must end (not stay "running") for a later one to be made
            BaseConfig.versionCode = own - 1;
            // Retries up to 20 times, 250 ms apart (about five seconds), stopping as soon as an
            // event arrives.
            for (int i = 0; i < 20 && events.isEmpty(); i++) {
                UpdateHelper.getInstance().checkUpdate(false);
                Thread.sleep(250);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The first event must be type 4, and its data must be the server's version info, with
            // version code "1".
            assertEquals(4, events.get(0).type);
            assertEquals("1", ((VersionInfoResp) events.get(0).data).getVerCode());
        } finally {
            // BaseConfig.versionCode is static, so it is restored to keep later tests from seeing
            // 5 or own - 1.
            BaseConfig.versionCode = own;
            EventBus.getDefault().unregister(this);
        }
    }
}
