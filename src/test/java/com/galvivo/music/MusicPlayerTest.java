/*
 * Runs MusicPlayService and the music screens under Robolectric against three silent 2048-byte
 * files, each registered with ShadowMediaPlayer. Screens and views talk to the service only
 * through MusicPlayEvents on EventBus. Every post or click is followed by idle(), which runs the
 * main-thread work those events trigger. Each test builds its own service through startService,
 * and tearDown destroys it and clears sticky events so later tests start without a current song.
 */
package com.galvivo.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.ActivityTab;
import com.galvivo.music.db.DbMusicFavService;
import com.galvivo.music.event.MusicPlayEvent;
import com.galvivo.music.event.MusicStopEvent;
import com.galvivo.music.utils.MusicReceiver;
import com.galvivo.music.view.MusicNotificationManager;
import com.galvivo.third.screen_lock.ScreenLockService;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.StatefulLayout;
import com.galvivo.global.GlobalConfigModel;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.squareup.leakcanary.RefWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    private Application app;
    /**
     * The three test files in playlist order, as a.mp3, b.mp3, c.mp3.
     */
    private final LinkedList<File> songs = new LinkedList<>();
    /**
     * Set by startService and destroyed in tearDown. A test that destroys the service itself nulls
     * this so tearDown skips it.
     */
    private ServiceController<MusicPlayService> service;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        GlobalApp.init(app);
        GlobalApp.setRefWatcher(RefWatcher.DISABLED);
        FlowManager.init(app);
        new GlobalConfigModel().save(); // no ad config left by earlier tests: no interstitial over the main screen
        // Clears sticky events so a play event kept from an earlier test does not reach new
        // subscribers.
        EventBus.getDefault().removeAllStickyEvents();
        for (String name : new String[]{"a.mp3", "b.mp3", "c.mp3"}) {
            File f = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[2048]);
            }
            // ShadowMediaPlayer must be told about each data source. Here every song gets a 60000
            // ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            songs.add(f);
        }
        // The service gets a copy, so replacing or changing its playlist never touches songs.
        MusicPlayService.Companion.setPlaylist(new LinkedList<>(songs));
        MusicPlayService.Companion.setPlaylistType(MusicPlayService.PlaylistType.CIRCULATION);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as EventBus deliveries and view updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void startService() {
        // Only onCreate runs; no start command is sent.
        service = Robolectric.buildService(MusicPlayService.class).create();
        idle();
    }

    private static void post(MusicPlayEvent.Event event, File target) {
        MusicPlayEvent e = new MusicPlayEvent(event);
        // A null target suits next and previous, which move through the playlist instead.
        e.setTargetMusic(target);
        EventBus.getDefault().post(e);
        idle();
    }

    private static File current() {
        return MusicPlayService.Companion.getCurrentMusic();
    }

    @Test
    public void playerScreenPlaysTheListThroughTheService() {
        ActivityMusicPlayer.Companion.startWithFile(app, songs.get(0), new LinkedList<>(songs));
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ActivityMusicPlayer> screen = Robolectric.buildActivity(ActivityMusicPlayer.class, intent).setup();
        // The service is created after the player screen. The screen's request to play the first
        // song must still reach it.
        startService();
        assertEquals(songs.get(0), current());
        assertTrue(MusicPlayService.Companion.getMediaPlayer(app));
        assertEquals("a.mp3", ((TextView) screen.get().findViewById(R.id.tv_name)).getText().toString());

        // next moves from a.mp3 to b.mp3 and keeps playing.
        screen.get().findViewById(R.id.music_next).performClick();
        idle();
        assertEquals(songs.get(1), current());
        assertTrue(MusicNotificationManager.Companion.isPlaying());

        View play = screen.get().findViewById(R.id.music_play);
        // The play button is selected while playing, and clicking it pauses.
        assertTrue(play.isSelected());
        play.performClick();
        idle();
        assertFalse(MusicNotificationManager.Companion.isPlaying());
        assertFalse(play.isSelected());

        screen.get().findViewById(R.id.music_playlist).performClick();
        idle();
        DialogMusicPlaylist dialog = (DialogMusicPlaylist) screen.get().getSupportFragmentManager().findFragmentByTag("DialogMusicPlaylist");
        RecyclerView rows = dialog.getRecyclerView();
        assertEquals(3, rows.getAdapter().getItemCount());
        // The third row is c.mp3, so clicking it plays that song.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(songs.get(2), current());
        screen.destroy();
    }

    @Test
    public void playModesWrapAroundTheList() {
        startService();
        // In CIRCULATION mode, next from the last song wraps to the first, and previous from the
        // first wraps to the last.
        post(MusicPlayEvent.Event.EVENT_PLAY, songs.get(2));
        post(MusicPlayEvent.Event.EVENT_NEXT, null);
        assertEquals(songs.get(0), current());
        post(MusicPlayEvent.Event.EVENT_PREVIOUS, null);
        assertEquals(songs.get(2), current());
        // SINGLE keeps the current song on next.
        MusicPlayService.Companion.setPlaylistType(MusicPlayService.PlaylistType.SINGLE);
        post(MusicPlayEvent.Event.EVENT_NEXT, null);
        assertEquals(songs.get(2), current());
        MusicPlayService.Companion.setPlaylistType(MusicPlayService.PlaylistType.RANDOM);
        // RANDOM may pick any song, so only membership is checked.
        post(MusicPlayEvent.Event.EVENT_NEXT, null);
        assertTrue(songs.contains(current()));
        // With an empty playlist, next leaves the current song unchanged.
        MusicPlayService.Companion.setPlaylist(new LinkedList<>());
        post(MusicPlayEvent.Event.EVENT_NEXT, null);
        assertTrue(songs.contains(current()));
    }

    public static class Sink {
        final List<MusicPlayEvent.Event> got = new ArrayList<>();

        @Subscribe
        public void on(MusicPlayEvent e) {
            got.add(e.getEvent());
        }
    }

    @Test
    public void receiverMapsHeadsetAndNotificationActions() {
        Sink sink = new Sink();
        EventBus.getDefault().register(sink);
        MusicReceiver receiver = new MusicReceiver();
        // Headset state 0 means unplugged and maps to pause; state 1 maps to resume.
        receiver.onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        receiver.onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        receiver.onReceive(app, new Intent("com.galvivo.music.ACTION_MUSIC_EVENT")
                .putExtra("event", new MusicPlayEvent(MusicPlayEvent.Event.EVENT_PLAY_PAUSE)));
        EventBus.getDefault().unregister(sink);
        assertEquals(MusicPlayEvent.Event.EVENT_PAUSE, sink.got.get(0));
        assertEquals(MusicPlayEvent.Event.EVENT_RESUME, sink.got.get(1));
        // EVENT_PLAY_PAUSE maps to pause while playing and to play otherwise. The expected value
        // is therefore read from the current state.
        assertEquals(MusicNotificationManager.Companion.isPlaying() ? MusicPlayEvent.Event.EVENT_PAUSE
                : MusicPlayEvent.Event.EVENT_PLAY, sink.got.get(2));

        // The playlist action opens the player with the flag that shows its playlist.
        receiver.onReceive(app, new Intent("com.galvivo.music.ACTION_MUSIC_PLAYLIST"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMusicPlayer.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("Open_Playlist", false));
    }

    @Test
    public void favouritesAreListedAndPlayedFromTheirScreen() throws InterruptedException {
        // The favourite is stored before the screen loads, so it is the single row.
        DbMusicFavService.addFav(songs.get(1).getPath());
        assertTrue(DbMusicFavService.isFav(songs.get(1).getPath()));
        startService();
        ActivityController<ActivityMusicFav> screen = Robolectric.buildActivity(ActivityMusicFav.class).setup();
        StatefulLayout state = screen.get().findViewById(R.id.layout_state);
        // Polls for up to 100 passes of 20 ms, about 2 seconds, because the list loads off the
        // main thread. idle() on each pass delivers the result.
        for (int i = 0; i < 100 && state.getState() != StatefulLayout.STATE_CONTENT; i++) {
            Thread.sleep(20);
            idle();
        }
        RecyclerView list = screen.get().findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(songs.get(1), current());
        // Picking a song plays it and closes the favourites screen.
        assertTrue(screen.get().isFinishing());

        // Removes the favourite so later tests do not see it.
        DbMusicFavService.removeFav(songs.get(1).getPath());
        assertFalse(DbMusicFavService.isFav(songs.get(1).getPath()));
    }

    @Test
    public void lockScreenShowsTheMusicControls() {
        MusicPlayEvent play = new MusicPlayEvent(MusicPlayEvent.Event.EVENT_PLAY);
        play.setTargetMusic(songs.get(0));
        // The play event is sticky and posted before the service is built. The service and lock
        // screen receive it on registration and show a.mp3.
        EventBus.getDefault().postSticky(play);
        startService();
        // The lock Activity is started through ScreenLockService and built from that intent.
        ScreenLockService.launchLockActivity();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMusicScreenLock.class.getName(), intent.getComponent().getClassName());
        ActivityController<ActivityMusicScreenLock> lock = Robolectric.buildActivity(ActivityMusicScreenLock.class, intent).setup();
        MusicPlayerScreenLockView view = lock.get().findViewById(R.id.music_view);
        assertNotNull(view);
        assertEquals("a.mp3", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
        view.findViewById(R.id.music_play).performClick();
        idle();
        // The lock screen's play button pauses playback.
        assertFalse(MusicNotificationManager.Companion.isPlaying());
        lock.destroy();
    }

    @Test
    public void miniPlayerOpensThePlayerAndHidesItself() {
        startService();
        post(MusicPlayEvent.Event.EVENT_PLAY, songs.get(0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with no attributes and set as the content view. idle() then lets it pick up the
        // playing song.
        MusicPlayerMiniView mini = new MusicPlayerMiniView(host, null);
        host.setContentView(mini);
        idle();
        mini.findViewById(R.id.layout_control).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMusicPlayer.class.getName(), open.getComponent().getClassName());
        // The player is opened at the song that is playing, passed as its path.
        assertEquals(songs.get(0).getPath(), open.getStringExtra("Target_File"));
        mini.findViewById(R.id.music_close).performClick();
        // The close button hides the mini player.
        assertEquals(View.GONE, mini.getVisibility());
    }

    @Test
    public void miniPlayerOnTheMainScreenFollowsPlayPauseAndStop() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<ActivityTab> tab = Robolectric.buildActivity(ActivityTab.class).setup();
        View mini = tab.get().findViewById(R.id.music_view);
        // Before anything plays, the mini player on the main screen is hidden.
        assertEquals(View.GONE, mini.getVisibility());
        // The main screen is stopped while the player screen runs, then restarted. The mini player
        // must show on return.
        tab.pause().stop();
        ActivityMusicPlayer.Companion.startWithFile(tab.get(), songs.get(0), new LinkedList<>(songs));
        Intent intent = shadowOf(tab.get()).getNextStartedActivity();
        ActivityController<ActivityMusicPlayer> screen = Robolectric.buildActivity(ActivityMusicPlayer.class, intent).setup();
        startService();
        screen.pause().stop().destroy();
        tab.restart().resume();
        idle();
        assertEquals(View.VISIBLE, mini.getVisibility());

        View play = mini.findViewById(R.id.music_play);
        play.performClick();
        idle();
        // The first click pauses, the second resumes, and the mini player stays visible
        // throughout.
        assertFalse(play.isSelected());
        assertEquals(View.VISIBLE, mini.getVisibility());
        play.performClick();
        idle();
        assertTrue(play.isSelected());
        assertEquals(View.VISIBLE, mini.getVisibility());

        // A stop event hides the mini player.
        EventBus.getDefault().post(new MusicStopEvent());
        idle();
        assertEquals(View.GONE, mini.getVisibility());
        service.destroy();
        // Nulled so tearDown does not destroy the service a second time.
        service = null;
        tab.pause().resume();
        // Resuming with the service gone keeps the mini player hidden.
        assertEquals(View.GONE, mini.getVisibility());
        tab.pause().stop().destroy();
    }

    @Test
    public void settingsPageHasOneTitleBarAndItsSwitchTurnsTheLockScreenOff() {
        FragmentMusicSetting.Companion.launch(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(com.galvivo.base.CommonFragmentActivity.class, intent).setup().get();
        // The page brings its own title bar; the host adds none (no second back arrow and title).
        assertNull(settings.findViewById(R.id.tv_title));
        ViewGroup row = settings.findViewById(R.id.screen_lock_switch_key);
        // The switch is the second child of its preference row.
        Switch toggle = (Switch) row.getChildAt(1);
        // The lock screen switch starts on.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        // The file and key ScreenLockHelper reads through DefaultSPTools.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
        // The read defaults to true, so false shows the click wrote the value false.
        assertFalse(prefs.getBoolean(app.getString(R.string.screen_lock_switch_key), true));
        settings.findViewById(R.id.layout_back).performClick();
        // The page's own back button finishes the host Activity.
        assertTrue(settings.isFinishing());
    }
}
