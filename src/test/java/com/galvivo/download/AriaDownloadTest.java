/*
 * Runs real downloads through AriaDownloadHandler against a local FileServer that serves a
 * 300000-byte body under two paths. setUp initialises GlobalApp, grants network and storage
 * permissions, registers filesystem stats for / and adds a listener that records every task
 * status. tearDown removes the listener and stops the server. The tests wait for statuses to
 * appear in that list, then check the entity's state and that the file on disk matches the body
 * byte for byte.
 */
package com.galvivo.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.download.aria.AriaDownloadHandler.AriaTaskStatus;
import com.galvivo.net.ServerRule;
import com.galvivo.utils.GlobalApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AriaDownloadTest {
    private FileServer server;
    private final byte[] body = new byte[300_000];
    /**
     * A CopyOnWriteArrayList lets statuses be added from the handler's callbacks while the test
     * reads the list.
     */
    private final List<AriaTaskStatus> events = new CopyOnWriteArrayList<>();
    private final AriaDownloadHandler.OnTaskChangedListener listener = (status, task) -> events.add(status);

    @Before
    public void setUp() throws Exception {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives ShadowStatFs block counts for / so storage queries see free space.
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 100_000, 50_000, 50_000);
        // Filling with i % 251 gives a pattern whose period does not divide power-of-two chunk
        // sizes, so any misplaced chunk changes the file.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i % 251);
        server = new FileServer();
        server.files.put("/files/movie.bin", body);
        server.files.put("/files/slow.bin", body);
        AriaDownloadHandler.getInstance().addOnTaskChangedListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        AriaDownloadHandler.getInstance().removeOnTaskChangedListener(listener);
        server.stop();
    }

    @Test
    public void addedTaskCompletesThenDeletes() throws Exception {
        AriaDownloadHandler aria = AriaDownloadHandler.getInstance();
        String url = server.url("/files/movie.bin");
        aria.addDownloadTask(url, "movie.bin", "");
        ServerRule.await(() -> events.contains(AriaTaskStatus.onTaskComplete));
        DownloadEntity entity = aria.getDownloadEntity(url);
        assertEquals(1, entity.getState());
        assertArrayEquals(body, Files.readAllBytes(new File(entity.getFilePath()).toPath()));
        assertTrue(aria.getDownloadedList(1, 100).stream().anyMatch(e -> url.equals(e.getUrl())));

        // Deleting by id removes the entity and its file; the entity is polled until it is gone.
        aria.deleteTask(entity.getId());
        ServerRule.await(() -> aria.getDownloadEntity(url) == null);
        assertTrue(!new File(entity.getFilePath()).exists());
    }

    @Test
    public void pausedTaskResumesToTheEnd() throws Exception {
        AriaDownloadHandler aria = AriaDownloadHandler.getInstance();
        String url = server.url("/files/slow.bin");
        long id = aria.addDownloadTask(url, "slow.bin", "");
        // The pause is only issued after onTaskStart, so there is a running task to stop.
        ServerRule.await(() -> events.contains(AriaTaskStatus.onTaskStart));
        aria.pauseTask(id);
        ServerRule.await(() -> events.contains(AriaTaskStatus.onTaskStop));
        assertEquals(2, aria.getDownloadEntity(url).getState());

        // Restarting with the same id carries the task through to a file that matches the whole
        // body.
        aria.startTask(id);
        ServerRule.await(() -> events.contains(AriaTaskStatus.onTaskComplete));
        assertArrayEquals(body, Files.readAllBytes(new File(aria.getDownloadEntity(url).getFilePath()).toPath()));
    }
}
