/*
 * Covers adding downloads by hand and from the clipboard. setUp initialises GlobalApp, grants
 * permissions, registers free space, serves a 50000-byte body from a local FileServer and builds a
 * plain Activity to host the dialogs. The add dialog is reached through SampleDialog's holder:
 * content child 0 is the link field, child 1 the name field, and rightButton confirms. A working
 * link ends as a completed Aria entity whose file matches the body, while an empty link or a file:
 * link only raises a toast.
 */
package com.galvivo.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.ActivityDownloadSetting;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.net.ServerRule;
import com.galvivo.tools.R;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.setting.SettingNumberView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The "new download" dialog, its clipboard watcher, and the download options screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadAddTest {
    private final byte[] body = new byte[50_000];
    private FileServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats("/", 100_000, 50_000, 50_000);
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i % 13);
        server = new FileServer();
        server.files.put("/get/report.pdf", body);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void dialogLinkBecomesAFinishedDownload() throws Exception {
        String url = server.url("/get/report.pdf");
        DialogDownloadAdd.show(activity);
        SampleDialog dialog = (SampleDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.holder.contentContainer.getChildAt(0)).setText(url);
        // Idling the main looper lets the dialog lay out, so the positions of the fields can be
        // compared.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View link = dialog.holder.contentContainer.getChildAt(0), name = dialog.holder.contentContainer.getChildAt(1);
        // The name field must sit below the link field, not overlap it.
        assertTrue(link.getHeight() > 0 && name.getTop() >= link.getBottom());
        dialog.holder.rightButton.performClick();
        AriaDownloadHandler aria = AriaDownloadHandler.getInstance();
        // An entity can exist before it is complete, so both conditions are polled together.
        ServerRule.await(() -> aria.getDownloadEntity(url) != null && aria.getDownloadEntity(url).isComplete());
        DownloadEntity entity = aria.getDownloadEntity(url);
        // The saved file is named report.pdf, the last path segment of the link.
        assertEquals("report.pdf", new File(entity.getFilePath()).getName());
        assertArrayEquals(body, Files.readAllBytes(new File(entity.getFilePath()).toPath()));
    }

    @Test
    public void emptyOrOtherLinkIsRefused() {
        submit("");
        assertEquals(activity.getString(R.string.download_add_url_empty), ShadowToast.getTextOfLatestToast());
        submit("file:///sdcard/x.bin");
        assertEquals(activity.getString(R.string.download_add_url_bad), ShadowToast.getTextOfLatestToast());
        // A refused link never reaches Aria, so no entity exists for it.
        assertNull(AriaDownloadHandler.getInstance().getDownloadEntity("file:///sdcard/x.bin"));
    }

    @Test
    public void clipboardLinkIsOfferedOnce() {
        String url = server.url("/get/report.pdf");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // attach reads the link from the clipboard and opens the add dialog with it already filled
        // in.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", url));
        DialogDownloadAdd.attach(activity);
        Dialog offered = ShadowDialog.getLatestDialog();
        assertEquals(url, ((EditText) ((SampleDialog) offered).holder.contentContainer.getChildAt(0)).getText().toString());
        // A second attach with the same clipboard opens no new dialog, so the latest dialog is
        // still the first one.
        DialogDownloadAdd.attach(activity);
        assertSame(offered, ShadowDialog.getLatestDialog());
    }

    @Test
    public void optionsScreenShowsAriaSettings() {
        Activity screen = Robolectric.buildActivity(ActivityDownloadSetting.class).setup().get();
        SettingNumberView maxTask = screen.findViewById(com.galvivo.downloader.R.id.setting_max_task);
        // ActivityDownloadSetting shows the same max task count as Aria's config, read from the
        // EditText at child 1.
        int expected = AriaDownloadHandler.getInstance().mAriaManager.getDownloadConfig().getMaxTaskNum();
        assertEquals(String.valueOf(expected), ((EditText) maxTask.getChildAt(1)).getText().toString());
    }

    private void submit(String link) {
        // Each call shows a new dialog and clicks the latest one, so earlier dialogs do not
        // interfere.
        new DialogDownloadAdd(activity).setUrl(link).show();
        SampleDialog dialog = (SampleDialog) ShadowDialog.getLatestDialog();
        dialog.holder.rightButton.performClick();
    }
}
