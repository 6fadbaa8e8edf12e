/*
 * Runs the video player under Robolectric by asking the registered IPlayerProvider to start it,
 * then building HivePlayerActivity from the intent that request left behind. open() returns the
 * HiveVideoPlayer at the root of that activity's content view. video() makes an empty file and
 * gives ShadowMediaMetadataRetriever a 120000 ms, 1280×720 clip for its path, so every time and
 * position checked below comes from that duration. Some tests drive the whole screen and others a
 * bare CoreVideoPlayer. IjkSettings is reached through getInstance(), so a test that changes its
 * player kind sets it back in finally.
 */
package com.galvivo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IPlayerProvider;
import com.galvivo.utils.GlobalApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.views.IjkSettings;

/** The video player screen, opened as the file browser opens a video. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Application app;
    /**
     * Kept so open() can hand the built activity to the test, which destroys it at the end.
     */
    private ActivityController<HivePlayerActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalApp.init(app);
        // Without this registration, getProvider(IPlayerProvider.class) in open() has nothing to
        // return and startActivity cannot be reached.
        ComponentManager.getInstance().registerProvider(new PlayerProvider());
    }

    private HiveVideoPlayer open(String path) {
        ((IPlayerProvider) ComponentManager.getInstance().getProvider(IPlayerProvider.class)).startActivity(app, path);
        // Under Robolectric, startActivity only records the intent, so the test builds the
        // activity from it itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(HivePlayerActivity.class, started).setup();
        // Runs the work that setup posted to the main looper, so the clip is loaded before the
        // first status check.
        ShadowLooper.idleMainLooper();
        // Assumes the player view is the first child of android.R.id.content.
        return (HiveVideoPlayer) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    private String video() throws Exception {
        File file = new File(app.getFilesDir(), "clip.mp4");
        // Only the file's existence matters, since its length, width and height come from the
        // shadow metadata below, while aMissingFileShowsTheErrorView uses a path that is never
        // created.
        file.createNewFile();
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        return file.getPath();
    }

    @Test
    public void playsPausesSeeksShowsTimeAndMutes() throws Exception {
        HiveVideoPlayer player = open(video());
        CoreVideoPlayer core = player.getCorePlayer();
        assertEquals(3, core.getCurrentStatus());
        assertEquals(View.GONE, player.getMaskView_2().getVisibility());
        assertEquals("clip.mp4", ((TextView) player.findViewById(R.id.play_name)).getText().toString());

        // Advances the virtual clock by 30 s; running the adapter by hand then writes the
        // position, 30000 ms, as "00:30".
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        player.getPlayerAdapter().run();
        ShadowLooper.idleMainLooper();
        assertEquals("00:30", ((TextView) player.findViewById(R.id.text_curr_time)).getText().toString());

        player.findViewById(R.id.play_btn).performClick();
        assertEquals(4, core.getCurrentStatus());
        // A fraction of 0.5 seeks to half of the 120000 ms duration: 0.5 × 120000 = 60000.
        player.getPlayerAdapter().onProgressChanged(player, 1, 0.5f);
        assertEquals(60000, core.getCurrentPosition());

        player.getPlayerAdapter().onVolumeClick(player, true);
        // The mute click must reach the IjkMediaPlayer itself, seen here as a volume of exactly 0.
        assertEquals(0f, ((IjkMediaPlayer) core.getPlayer().getMediaPlayer()).getVolume(), 0f);
        controller.destroy();
    }

    @Test
    public void aVideoPausedWhileLoadingPlaysOnResume() throws Exception {
        CoreVideoPlayer core = new CoreVideoPlayer(app);
        core.play(video());
        core.onPause();
        ShadowLooper.idleMainLooper();
        core.onResume();
        assertEquals(3, core.getCurrentStatus());
    }

    @Test
    public void theSystemPlayerKindReopensTheVideoOnTheSystemPlayerAtItsPosition() throws Exception {
        String path = video();
        // ShadowMediaPlayer fails to prepare a source it has no MediaInfo for; this gives 120000
        // ms of length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(120000, 0));
        CoreVideoPlayer core = new CoreVideoPlayer(app);
        core.play(path);
        ShadowLooper.idleMainLooper();
        core.seekTo(30000);
        try {
            // Kind 1 selects the system player, so the core must rebuild on AndroidMediaPlayer and
            // seek back to about 30000 ms, allowing 500 ms of drift.
            core.setDecodeMode(1);
            ShadowLooper.idleMainLooper();
            assertTrue(core.getPlayer().getMediaPlayer() instanceof AndroidMediaPlayer);
            assertEquals(3, core.getCurrentStatus());
            assertEquals(30000, core.getCurrentPosition(), 500);
        } finally {
            // Puts the shared player kind back to 0 even when an assertion fails, so later tests
            // do not start on the system player.
            IjkSettings.getInstance().setPlayer(0);
            core.onDestroy();
        }
    }

    @Test
    public void aMissingFileShowsTheErrorView() {
        HiveVideoPlayer player = open(new File(app.getFilesDir(), "gone.mp4").getPath());
        assertEquals(-1, player.getCorePlayer().getCurrentStatus());
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_error).getVisibility());
        controller.destroy();
    }

    @Test
    public void aSpeedChosenInTheMenuIsKeptAndShownAgain() throws Exception {
        HiveVideoPlayer player = open(video());
        player.findViewById(R.id.image_setting).performClick();
        ViewGroup speeds = player.findViewById(R.id.layout_menu_speed);
        // The fifth child of the speed menu is expected to set 1.5×.
        speeds.getChildAt(4).performClick();
        assertEquals(1.5f, IjkSettings.getInstance().getSpeed(), 0f);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds of clock at 1.5× should advance playback by 10000 × 1.5 = 15000 ms, give or
        // take 500.
        assertEquals(15000, player.getCorePlayer().getCurrentPosition(), 500);
        controller.destroy();
    }

    @Test
    public void playerSettingsAreReadFromAndFollowThePreferences() {
        android.content.SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(app);
        // The core kind is stored as the string "2", but IjkSettings must give it back as the int
        // 2 once ESPlayerSetting has been constructed.
        prefs.edit().putString(app.getString(R.string.setting_player_core), "2").commit();
        com.galvivo.personal.setting.ESPlayerSetting setting = new com.galvivo.personal.setting.ESPlayerSetting();
        assertEquals(2, IjkSettings.getInstance().getPlayer());
        assertTrue(setting.isAutoPlaylist());
        prefs.edit().putBoolean(app.getString(R.string.setting_player_auto_playlist), false).commit();
        // The value changes after a fresh commit, so isAutoPlaylist reads the preference at each
        // call instead of keeping the first value.
        assertEquals(false, setting.isAutoPlaylist());
    }
}
