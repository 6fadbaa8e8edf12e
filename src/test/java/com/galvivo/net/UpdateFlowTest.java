/*
 * Drives UpdateHelper's update check against a LocalServer whose version.json is rewritten for
 * each test, and follows the UpdateEvents posted on the default EventBus. The server is started by
 * hand rather than as a rule because each test chooses its own data. tearDown stops whichever
 * server was started last.
 */
package com.galvivo.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.update.LocalVersionInfo;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvivo.base.R;
import com.galvivo.update.UpdateDialog;
import com.galvivo.update.UpdateEvent;
import com.galvivo.update.UpdateHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Holds every UpdateEvent in order of arrival. lastType reads the newest one, or -1 before any
     * has arrived.
     */
    private final List<UpdateEvent> events = new CopyOnWriteArrayList<>();
    private ServerRule server;

    @Subscribe
    public void onUpdateEvent(UpdateEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.after();
    }

    /** Serves the stand-in's data, with version.json's verCode and md5 replaced when given. */
    private void startServer(String verCode, String md5) throws Throwable {
        File data = new File("stubs/localserver/data");
        // Rewritten copies go to a fresh temporary folder, so the checked-in data stays unchanged
        // and serves later as the expected apk bytes.
        File dir = tmp.newFolder();
        new File(dir, "files").mkdirs();
        for (String name : new String[]{"config.json", "danmu.json", "files/update.apk"}) {
            Files.copy(new File(data, name).toPath(), new File(dir, name).toPath());
        }
        String version = new String(Files.readAllBytes(new File(data, "version.json").toPath()), StandardCharsets.UTF_8);
        // The pattern only matches a verCode written as a quoted digit string after a colon and
        // one space. For example, with verCode 2, "verCode": "1" becomes "verCode": "2". Any other
        // layout leaves the file unchanged.
        version = version.replaceAll("\"verCode\": \"\\d+\"", "\"verCode\": \"" + verCode + "\"");
        if (md5 != null) {
            // \w+ spans the whole digest, so the given md5 replaces it. With null, the served
            // digest is kept.
            version = version.replaceAll("\"md5\": \"\\w+\"", "\"md5\": \"" + md5 + "\"");
        }
        Files.write(new File(dir, "version.json").toPath(), version.getBytes(StandardCharsets.UTF_8));
        server = new ServerRule(dir);
        server.before();
    }

    private int lastType() {
        return events.isEmpty() ? -1 : events.get(events.size() - 1).type;
    }

    @Test
    public void newerVersionDialogDownloadsChecksAndInstallButtonHandsTheApkToTheInstaller() throws Throwable {
        startServer("2", null);
        UpdateHelper.getInstance().checkUpdate(false);
        ServerRule.await(() -> lastType() == 4);
        // The first event's data is the VersionInfoResp from the check. The dialog is started in
        // mode 4, and its activity is built from the intent it fired.
        UpdateDialog.start(RuntimeEnvironment.getApplication(), 4, (VersionInfoResp) events.get(0).data);
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("Faster file lists and fixes.", ((TextView) dialog.findViewById(R.id.dialog_content_msg)).getText().toString());

        dialog.findViewById(R.id.dialog_btn_submit).performClick();
        // After type 5 arrives, the test idles another 500 ms so the progress text and the
        // download layout reach their final state.
        ServerRule.await(() -> lastType() == 5);
        ServerRule.idleFor(500);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_download).getVisibility());
        assertEquals("Downloaded 100%", ((TextView) dialog.findViewById(R.id.tv_download_progress)).getText().toString());
        // The file at LocalVersionInfo.getApkPath must match the served apk byte for byte, and the
        // saved version record must carry the served verCode.
        assertArrayEquals(Files.readAllBytes(new File("stubs/localserver/data/files/update.apk").toPath()),
                Files.readAllBytes(new File(LocalVersionInfo.getApkPath()).toPath()));
        assertEquals(2, LocalVersionInfo.load().getVerCode());

        // Reopened in mode 5, the dialog's submit button must start an ACTION_VIEW intent typed as
        // an Android package archive.
        UpdateDialog.start(RuntimeEnvironment.getApplication(), 5, (VersionInfoResp) events.get(0).data);
        UpdateDialog install = Robolectric.buildActivity(UpdateDialog.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        install.findViewById(R.id.dialog_btn_submit).performClick();
        ServerRule.idleFor(500);
        Intent installer = Shadows.shadowOf(install).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void wrongMd5IsAnError() throws Throwable {
        startServer("2", "00000000000000000000000000000000");
        UpdateHelper.getInstance().checkUpdate(true);
        ServerRule.await(() -> lastType() == 3);
        assertTrue(((Throwable) events.get(events.size() - 1).data).getMessage().endsWith("Md5_error"));
    }

    @Test
    public void sameVersionPostsNothing() throws Throwable {
        startServer("2", null);
        UpdateHelper.getInstance().checkUpdate(false);
        ServerRule.await(() -> lastType() == 4);
        // Clearing here means only events from the second check, served at verCode 1, are counted.
        events.clear();
        // The first server is stopped before startServer replaces the reference, because tearDown
        // only stops the last one.
        server.after();
        startServer("1", null);
        UpdateHelper.getInstance().checkUpdate(false);
        ServerRule.idleFor(2000);
        assertTrue(events.isEmpty());
    }
}
