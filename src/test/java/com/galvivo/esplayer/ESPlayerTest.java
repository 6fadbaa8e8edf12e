/*
 * Drives the ES player activity under Robolectric. video() makes empty files whose duration and
 * size come from shadowed MediaMetadataRetriever entries, and open() starts the activity the way
 * the app does, then builds it from the captured intent. The tests read state back from the
 * ESVideoPlayer view and its playlist rows. Looper idling, including idleFor past the 60-second
 * duration, advances playback, and each test destroys its controller so the player singleton does
 * not outlive it.
 */
package com.galvivo.esplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.card.ESPlaylistCard;
import com.galvivo.personal.setting.ESPlayerSetting;
import com.galvivo.tools.R;
import com.galvivo.utils.GlobalApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ES player page, opened with a playlist as the web sniffer opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class ESPlayerTest {
    private Application app;
    private ActivityController<ESPlayerActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalApp.init(app);
    }

    /**
     * The file stays empty and its metadata is keyed by path, so the returned path must be the one
     * handed to the player; every video lasts 60000 ms.
     */
    private String video(String name, String width, String height) throws Exception {
        File file = new File(app.getFilesDir(), name);
        file.createNewFile();
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
        return file.getPath();
    }

    private ESVideoPlayer open(String url, String... playlist) {
        // An empty playlist is passed as null rather than an empty list; the started intent is
        // then taken from the shadow application and built into a real activity.
        ESPlayerActivity.start(app, url, playlist.length == 0 ? null : new ArrayList<>(Arrays.asList(playlist)));
        controller = Robolectric.buildActivity(ESPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        // The cast relies on the player view being the first child of the content frame.
        return (ESVideoPlayer) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    private List<ESPlaylistCard> rows(ESVideoPlayer player) {
        RecyclerView list = player.findViewById(R.id.recycler_view);
        List<ESPlaylistCard> rows = new ArrayList<>();
        // Only attached children are read, so the rows are what the RecyclerView has laid out
        // rather than the adapter's size; other view types are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ESPlaylistCard) rows.add((ESPlaylistCard) list.getChildAt(i));
        }
        return rows;
    }

    private String rowText(ESPlaylistCard row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void playsTheVideoAndListsItsPlaylistWithTheCurrentOneSelected() throws Exception {
        String a = video("a.mp4", "1280", "720"), b = video("b.mp4", "1280", "720");
        // a is both the url to play and the first playlist entry, so row 0 should be the selected
        // one.
        ESVideoPlayer player = open(a, a, b);
        assertEquals(3, player.getCorePlayer().getCurrentStatus());
        assertEquals(a, player.getCurrentPlayUrl());
        List<ESPlaylistCard> rows = rows(player);
        assertEquals(2, rows.size());
        assertEquals("a.mp4", rowText(rows.get(0)));
        assertTrue(rows.get(0).findViewById(R.id.tv_name).isSelected());

        // Clicking the second row switches the playing url; the rows are read again afterwards
        // because the list may rebind.
        rows.get(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(b, player.getCurrentPlayUrl());
        assertEquals(3, player.getCorePlayer().getCurrentStatus());
        assertTrue(rows(player).get(1).findViewById(R.id.tv_name).isSelected());
        // Destroying the activity clears the companion instance.
        controller.destroy();
        assertNull(ESVideoPlayer.Companion.getInstance());
    }

    @Test
    public void aFinishedVideoGoesOnToTheNextWhenTheSettingAllowsIt() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String key = app.getString(R.string.setting_player_auto_playlist);
        // commit writes synchronously, and the listener is called by hand so the setting singleton
        // holds the new value before the player opens.
        prefs.edit().putBoolean(key, true).commit();
        ESPlayerSetting.Companion.getInstance().onSharedPreferenceChanged(prefs, key);
        String a = video("a.mp4", "1280", "720"), b = video("b.mp4", "1280", "720");
        ESVideoPlayer player = open(a, a, b);
        // 61 seconds passes a's 60-second duration, so a completes and the next entry starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(b, player.getCurrentPlayUrl());
        // b is the last entry, so nothing follows it: the status turns to 5 and the url stays b.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(5, player.getCorePlayer().getCurrentStatus());
        assertEquals(b, player.getCurrentPlayUrl());
        controller.destroy();
    }

    @Test
    public void theHeaderShowsTheFileInfoAndAPortraitFileKeepsPortraitOnFullScreen() throws Exception {
        // Width 720 by height 1280 makes this a portrait file.
        String a = video("portrait.mp4", "720", "1280");
        ESVideoPlayer player = open(a);
        ViewGroup info = player.findViewById(R.id.layout_info);
        // Up to 100 rounds with a real 20 ms sleep, about 2 seconds, let work off the main thread
        // finish before the header is checked.
        for (int i = 0; i < 100 && info.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("portrait.mp4", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(app.getString(R.string.open_file_folder), ((TextView) player.findViewById(R.id.tv_btn_open)).getText().toString());
        assertEquals(1, rows(player).size());

        // The scale click hides the detail holder, and for a portrait file the requested
        // orientation must not become landscape.
        player.getPlayerAdapter().onScaleClick(player);
        assertEquals(View.GONE, player.findViewById(R.id.layout_detail_holder).getVisibility());
        assertTrue(controller.get().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        controller.destroy();
    }
}
