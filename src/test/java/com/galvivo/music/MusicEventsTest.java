/*
 * Checks that MusicEventListener turns MediaPlayer callbacks into MusicPlayEvents on the default
 * EventBus, and that the notification manager records a pause.
 */
package com.galvivo.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.media.MediaPlayer;

import com.galvivo.music.event.MusicPlayEvent;
import com.galvivo.music.view.MusicNotificationManager;
import com.galvivo.utils.GlobalApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicEventsTest {

    /**
     * Collects every MusicPlayEvent posted while it is registered, in arrival order.
     */
    public static class Sink {
        final List<MusicPlayEvent> got = new ArrayList<>();

        @Subscribe
        public void on(MusicPlayEvent e) {
            got.add(e);
        }
    }

    @Test
    public void playerCallbacksBecomeEventsWithFractions() {
        Sink sink = new Sink();
        EventBus.getDefault().register(sink);
        MusicEventListener listener = new MusicEventListener(new MediaPlayer());
        // A buffering value of 50 percent becomes a progress fraction of 0.5.
        listener.onBufferingUpdate(null, 50);
        listener.onCompletion(null);
        // Unregistering keeps this sink from collecting events posted by later tests.
        EventBus.getDefault().unregister(sink);
        assertEquals(MusicPlayEvent.Event.EVENT_BUFFER, sink.got.get(0).getEvent());
        assertEquals(0.5f, sink.got.get(0).getProgress(), 0.001f);
        // The completion callback arrives as the second event, after the buffer event.
        assertEquals(MusicPlayEvent.Event.EVENT_COMPLETE, sink.got.get(1).getEvent());
    }

    @Test
    public void notificationTracksPauseForThePlayPauseButton() {
        // GlobalApp is initialised before the notification manager singleton is first taken.
        GlobalApp.init(RuntimeEnvironment.getApplication());
        MusicNotificationManager manager = MusicNotificationManager.Companion.getInstance();
        assertNotNull(manager.getNotification());
        // A pause event makes isPlaying report false, which the play/pause button follows.
        manager.notifyStatus(new File("a.mp3"), new MusicPlayEvent(MusicPlayEvent.Event.EVENT_PAUSE));
        assertFalse(MusicNotificationManager.Companion.isPlaying());
    }
}
