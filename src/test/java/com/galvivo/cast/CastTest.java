/*
 * Tests casting against an in-process UPnP service, with MediaRenderer devices added to and
 * removed from its registry. setUp registers CastProvider, routes the app's bind request to the
 * shared service, and writes a small file to cast; tearDown removes both devices. The tests open
 * CastActivity the way CastActivity.start launches it and click a device row. They then read the
 * renderer's transport state, URI, metadata, position, volume and mute, and drive the floating
 * remote from CastFloatView. A last test reaches the same device list from the cast page's video
 * picker.
 */
package com.galvivo.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.utils.GlobalApp;
import com.wilbur.clingdemo.R;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.support.renderer.MediaRenderer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/** Cast to TV: the device search, casting a local file, and the remote's actions on the TV. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {
    /** The UPnP service outlives a test, as DlnaManager binds it once per process. */
    private static AndroidUpnpService upnp;
    /**
     * Devices are built per test but added to the shared registry, which is why tearDown has to
     * remove them.
     */
    private final MediaRenderer tv = new MediaRenderer("Living room TV");
    private final MediaRenderer bedroom = new MediaRenderer("Bedroom TV");
    /**
     * Rewritten in setUp; its contents are what the served URL must return.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalApp.init(app);
        // Registers a new CastProvider with ComponentManager before every test.
        ComponentManager.getInstance().registerProvider(new CastProvider());
        // The service is set up only once; later tests reuse the same binder.
        if (upnp == null) {
            AndroidUpnpServiceImpl service = Robolectric.setupService(AndroidUpnpServiceImpl.class);
            upnp = (AndroidUpnpService) service.onBind(new Intent());
        }
        // Makes bindService for AndroidUpnpServiceImpl return this binder, so the app uses the
        // same registry the test adds devices to.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AndroidUpnpServiceImpl.class), (IBinder) upnp);
        video = new File(app.getFilesDir(), "movie.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("not really a movie".getBytes(StandardCharsets.UTF_8));
        }
    }

    @After
    public void tearDown() {
        upnp.getRegistry().removeDevice(tv.getDevice());
        upnp.getRegistry().removeDevice(bedroom.getDevice());
    }

    private CastActivity openDeviceList() {
        // start only queues the launch intent; the intent is read back and built with setup().
        CastActivity.start(RuntimeEnvironment.getApplication(), video.getPath(), "movie");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CastActivity> controller = Robolectric.buildActivity(CastActivity.class, started).setup();
        // Flushes work posted during setup, such as the initial device search, before the activity
        // is returned.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    @Test
    public void searchSaysSoWhenNoTvThenListsARegisteredOne() {
        CastActivity activity = openDeviceList();
        LinearLayout rows = activity.findViewById(R.id.layout_devices);
        // No devices are registered yet: there are no rows, and the state text reports that no
        // device was found.
        assertEquals(0, rows.getChildCount());
        assertEquals(activity.getString(R.string.cast_no_device),
                ((TextView) activity.findViewById(R.id.tv_cast_state)).getText().toString());

        // Devices added to the registry appear as rows after the main looper runs, in the order
        // they were added.
        upnp.getRegistry().addDevice(tv.getDevice());
        upnp.getRegistry().addDevice(bedroom.getDevice());
        ShadowLooper.idleMainLooper();
        assertEquals(2, rows.getChildCount());
        assertEquals("Living room TV", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Bedroom TV", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // Each row keeps its 56dp, so the name (centred) stays clear of the tip at the row's foot.
        assertEquals(Math.round(56 * activity.getResources().getDisplayMetrics().density), rows.getChildAt(1).getHeight());
    }

    @Test
    public void castingAFileHandsTheTvAServedUrl() throws Exception {
        upnp.getRegistry().addDevice(tv.getDevice());
        CastActivity activity = openDeviceList();
        LinearLayout rows = activity.findViewById(R.id.layout_devices);
        // Clicking the name casts to that device and finishes the list screen.
        rows.getChildAt(0).findViewById(R.id.tv_name).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(MediaRenderer.PLAYING, tv.getTransportState());
        // The URI doubles as the failure message, so a failing run shows what was sent; the file
        // is served over the loopback interface.
        assertTrue(tv.getUri(), tv.getUri().startsWith("http://127.0.0.1:"));
        assertTrue(tv.getMetadata().contains("<dc:title>movie</dc:title>"));
        assertTrue(activity.isFinishing());
        // Fetches the served URL to confirm it returns the file's bytes unchanged.
        HttpURLConnection connection = (HttpURLConnection) new URL(tv.getUri()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals("not really a movie", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void theRemotePausesPlaysSeeksSetsVolumeAndStopsTheTv() {
        upnp.getRegistry().addDevice(tv.getDevice());
        LinearLayout rows = openDeviceList().findViewById(R.id.layout_devices);
        rows.getChildAt(0).findViewById(R.id.tv_name).performClick();
        ShadowLooper.idleMainLooper();
        // The floating remote is obtained through the companion object after casting has begun.
        CastFloatView remote = CastFloatView.Companion.obtain();
        View play = remote.findViewById(R.id.iv_btn_play);
        // Readable and told apart: white duration on the dark card, each button its own art.
        assertEquals(Color.BLACK, ((CardView) remote.findViewById(R.id.layout_root)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.WHITE, ((TextView) remote.findViewById(R.id.tv_duration)).getCurrentTextColor());
        // Collects the resource id each button's drawable was created from; 4 entries means no two
        // buttons share one.
        Set<Integer> art = new HashSet<>();
        for (int id : new int[]{R.id.iv_min, R.id.iv_btn_list, R.id.iv_btn_play, R.id.iv_btn_exit}) {
            art.add(shadowOf(((ImageView) remote.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(4, art.size());

        // The play button toggles: the first click pauses the TV and clears the selected state,
        // and the second resumes and selects it again.
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MediaRenderer.PAUSED_PLAYBACK, tv.getTransportState());
        assertFalse(play.isSelected());
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MediaRenderer.PLAYING, tv.getTransportState());
        assertTrue(play.isSelected());

        // seek takes milliseconds: 90_500 ms reaches the TV as 90 whole seconds, dropping the 500
        // ms remainder.
        new CastProvider().seek(90_500, null);
        assertEquals(90, tv.getPositionSeconds());
        // Volume and mute reach the TV without a looper idle, so the checks follow immediately.
        DlnaControlManager.getInstance().setVolume(20, null);
        DlnaControlManager.getInstance().setMute(true, null);
        assertEquals(20, tv.getVolume());
        assertTrue(tv.isMute());

        // Exit stops playback on the TV and removes the remote from its parent view.
        remote.findViewById(R.id.iv_btn_exit).performClick();
        assertEquals(MediaRenderer.STOPPED, tv.getTransportState());
        assertNull(remote.getParent());
    }

    @Test
    public void theCastPageOpensTheDeviceListForAChosenVideo() throws Exception {
        // A video in external storage for the file selector to find.
        File clip = new File(android.os.Environment.getExternalStorageDirectory(), "clip.mp4");
        clip.getParentFile().mkdirs();
        clip.createNewFile();
        // A bare FragmentActivity hosts FragmentCast; commitNow adds the fragment synchronously so
        // its view exists on the next line.
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        FragmentCast page = new FragmentCast();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getView().findViewById(com.galvivo.tools.R.id.btn_cast).performClick();
        ShadowLooper.idleMainLooper();
        // The cast button opens the video selector as a child dialog under this tag.
        XFileSelectorVideoDialog dialog = (XFileSelectorVideoDialog) page.getChildFragmentManager().findFragmentByTag("XFileSelectorVideoDialog");
        LinearLayout videos = dialog.getView().findViewById(com.galvivo.libfiles.R.id.layout_folders);
        // Polls up to 300 times at 10 ms, about 3 s, because the selector's rows arrive through
        // the main looper after a file scan.
        for (int i = 0; i < 300 && videos.getChildCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        videos.getChildAt(0).performClick();
        // Picking the video launches CastActivity with the file's path in the url extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CastActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(clip.getPath(), started.getStringExtra("url"));
    }
}
