/*
 * Exercises small shared helpers under Robolectric, with the application passed to GlobalApp
 * before each test. The checks cover stored preferences, collection size when null, app lifecycle
 * callbacks, link detection and routing, relative date wording and password-based text encryption.
 * Each test works on its own helper, and only the SPTools values and the recorded started activity
 * live in shared state.
 */
package com.galvivo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvivo.utils.encrypt.AESCrypt;
import com.galvivo.utils.utils.AppFrontBackHelper;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.RelativeDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {
    @Before
    public void setUp() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void spToolsKeepsValuesAndGivesDefaultsForNullKeys() {
        SPTools sp = SPTools.getInstance();
        sp.putString("k", "v");
        sp.putLong("n", 7L);
        // A null key must not throw; the value is simply lost, as the read of null below shows.
        sp.putString(null, "lost");
        assertEquals("v", sp.getString("k", "d"));
        assertEquals(7L, sp.getLong("n", 0L));
        assertEquals("d", sp.getString(null, "d"));
        // An absent key returns the default passed in, here true.
        assertTrue(sp.getBoolean("missing", true));
    }

    @Test
    public void collectionUtilCountsNullAsEmpty() {
        assertTrue(CollectionUtil.isEmpty(null));
        assertTrue(CollectionUtil.isEmpty(Collections.emptyList()));
        assertEquals(1, CollectionUtil.size(Collections.singleton(1)));
    }

    @Test
    public void frontBackHelperHearsTheAppComeToFrontAndGoBack() {
        List<String> heard = new ArrayList<>();
        new AppFrontBackHelper(RuntimeEnvironment.getApplication(), new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onAppForeground(Activity activity) {
                heard.add("front");
            }

            @Override
            public void onAppBackground(Activity activity) {
                heard.add("back");
            }
        });
        // setup() takes the activity through resume, which should report "front"; pause() then
        // stop() should report "back", exactly once each and in that order.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertEquals(Arrays.asList("front", "back"), heard);
    }

    @Test
    public void schemaCenterSendsMagnetLinksToTheTorrentScreenAndKnowsFileLinks() {
        // A query string after the file name still counts as a download link.
        assertTrue(SchemaCenter.isDownloadLink("https://h/a/movie.mp4?x=1"));
        assertTrue(!SchemaCenter.isDownloadLink("https://h/index.html"));
        // Text that only contains a link among other words is not treated as one.
        assertTrue(!SchemaCenter.isDownloadLink("see https://h/a.zip"));
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A magnet link is accepted, with open returning true, and sent on by starting
        // ActivityAddTorrent.
        assertTrue(SchemaCenter.open(app, "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567"));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(com.galvivo.bt.ActivityAddTorrent.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void relativeDateBands() {
        long now = System.currentTimeMillis();
        assertEquals("30 seconds ago", RelativeDateFormat.format(new Date(now - 30_000L)));
        assertEquals("10 minutes ago", RelativeDateFormat.format(new Date(now - 600_000L)));
        // 50 minutes already falls in the hour band and is worded "1 hours ago".
        assertEquals("1 hours ago", RelativeDateFormat.format(new Date(now - 50 * 60_000L)));
        // 30 hours back gives "Yesterday" rather than a count of hours.
        assertEquals("Yesterday", RelativeDateFormat.format(new Date(now - 30 * 3600_000L)));
        // 100 days gives "3 months ago", and 400 days below gives "1 years ago".
        assertEquals("3 months ago", RelativeDateFormat.format(new Date(now - 100 * 86400_000L)));
        assertEquals("1 years ago", RelativeDateFormat.format(new Date(now - 400 * 86400_000L)));
    }

    @Test
    public void aesCryptGivesTwoTextsForOneMessageAndReadsBothBack() throws Exception {
        String first = AESCrypt.encrypt("pass", "hello");
        String second = AESCrypt.encrypt("pass", "hello");
        // The same password and text give two different ciphertexts, yet each one decrypts back to
        // the text.
        assertNotEquals(first, second);
        assertEquals("hello", AESCrypt.decrypt("pass", first));
        assertEquals("hello", AESCrypt.decrypt("pass", second));
    }
}
