/*
 * Runs each operation of XFileOperateHelper on real files under external storage and waits for its
 * listener. It covers copy, move, delete to the recycle bin and recovery, zip and unzip, the
 * dialog-driven rename and new-folder flows, and the detail dialog across activity recreation.
 * setUp builds an XFileActivity as the host, and each operation reports to a Result.
 * FilesBrowserTest's await pumps the main looper until the Result's success count changes, and its
 * write helper makes the input files.
 */
package com.galvivo.files;

import static com.galvivo.files.FilesBrowserTest.await;
import static com.galvivo.files.FilesBrowserTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.files.filedb.XFileRecycleBin;
import com.galvivo.files.filedb.service.XFileRecycleService;
import com.galvivo.files.utils.XFileOperateHelper;
import com.galvivo.files.views.XFileDetailDialog;
import com.galvivo.libfiles.R;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.GlobalApp;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** The operations of the browser's operate menu, on real files. */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {
    private Activity activity;
    /**
     * Not created in setUp; write creates it when a test writes into it, and the new-folder test
     * calls mkdirs itself.
     */
    private File root;

    /** Counts the answers of one operation. */
    static class Result implements XFileOperateHelper.OnFileOperateListener {
        int success;
        Throwable error;

        @Override
        public void onSuccess() {
            success++;
        }

        @Override
        public void onError(Throwable throwable) {
            error = throwable;
        }
    }

    @Before
    public void setUp() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        FlowManager.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(XFileActivity.class).setup().get();
        root = new File(Environment.getExternalStorageDirectory(), "ops");
    }

    @Test
    public void copyMoveDeleteToBinAndRecover() throws Exception {
        File a = write(new File(root, "src"), "a.txt", 7);
        File dest = new File(root, "dest");
        dest.mkdirs();
        Result copy = new Result();
        XFileOperateHelper.INSTANCE.copyFiles(activity, Collections.singletonList(a), dest, copy);
        await(() -> copy.success == 1);
        assertTrue(a.exists());
        assertEquals(7, new File(dest, "a.txt").length());

        File other = new File(root, "other");
        other.mkdirs();
        Result move = new Result();
        XFileOperateHelper.INSTANCE.moveFiles(activity, Collections.singletonList(new File(dest, "a.txt")), other, move);
        await(() -> move.success == 1);
        assertFalse(new File(dest, "a.txt").exists());
        File moved = new File(other, "a.txt");
        assertTrue(moved.exists());

        Result delete = new Result();
        // With the flag set to true, the file moves into the recycle bin. The bin then holds
        // exactly one key directory containing a.txt, and the record under that key stores the old
        // parent folder, not the file path.
        XFileOperateHelper.INSTANCE.deleteFiles(activity, Collections.singletonList(moved), true, delete);
        await(() -> delete.success == 1);
        assertFalse(moved.exists());
        File[] keys = new File(BaseConst.getRecyclerBinPath()).listFiles();
        assertEquals(1, keys.length);
        File inBin = new File(keys[0], "a.txt");
        assertTrue(inBin.exists());
        XFileRecycleBin record = XFileRecycleService.findRecycleBin(keys[0].getName());
        assertEquals(other.getPath(), record.getOriginPath());

        Result recover = new Result();
        // Recovery puts the file back at its old path and removes the bin record for that key.
        XFileOperateHelper.INSTANCE.recoverFilesToTrash(activity, Collections.singletonList(inBin), recover);
        await(() -> recover.success == 1);
        assertTrue(moved.exists());
        assertNull(XFileRecycleService.findRecycleBin(keys[0].getName()));
    }

    @Test
    public void zipThenUnzipGivesTheSameBytes() throws Exception {
        File a = write(new File(root, "z"), "a.bin", 100);
        // The 100 zero bytes are replaced by nine non-zero bytes, so the byte comparison after
        // unzipping checks real content. b.bin keeps its three zero bytes and is checked by
        // length.
        Files.write(a.toPath(), "hello zip".getBytes());
        File b = write(new File(root, "z"), "b.bin", 3);
        File zip = new File(root, "out.zip");
        Result zipped = new Result();
        XFileOperateHelper.INSTANCE.zipFiles(activity, Arrays.asList(a, b), zip, zipped);
        await(() -> zipped.success == 1);
        File out = new File(root, "unz");
        Result unzipped = new Result();
        // out does not exist yet; the entries are expected directly inside it, not under a
        // sub-folder.
        XFileOperateHelper.INSTANCE.unzipFiles(activity, zip, out, unzipped);
        await(() -> unzipped.success == 1);
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(out, "a.bin").toPath()));
        assertEquals(3, new File(out, "b.bin").length());
    }

    @Test
    public void renameRefusesAnEmptyNameAndRenames() throws Exception {
        File f = write(root, "old.txt", 1);
        Result empty = new Result();
        // The dialog stays open after a refused input. The whitespace-only name reports the
        // empty-name error, then a second click on the same dialog with a valid name renames the
        // file. The one Result therefore ends with both an error and a success.
        XFileOperateHelper.INSTANCE.renameFile(activity, f, empty);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("  ");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertNotNull(empty.error);
        assertEquals(activity.getString(R.string.x_file_new_file_input_empty), empty.error.getMessage());

        ((EditText) dialog.findViewById(R.id.et_input)).setText("new.txt");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(1, empty.success);
        assertFalse(f.exists());
        assertTrue(new File(root, "new.txt").exists());
    }

    @Test
    public void newFolderIsMadeAndATakenNameRefused() throws Exception {
        root.mkdirs();
        Result made = new Result();
        XFileOperateHelper.INSTANCE.newFile(activity, root, made);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("fresh");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(1, made.success);
        assertTrue(new File(root, "fresh").isDirectory());
        // A second click with the same name meets the folder just made and reports the
        // already-exists message.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(activity.getString(R.string.x_file_new_fold_exist), made.error.getMessage());
    }

    @Test
    public void detailDialogKeepsItsFileWhenRecreated() throws Exception {
        File f = write(root, "detail.txt", 4);
        // A separate activity from the one in setUp, built through a controller so it can be
        // recreated. After recreation the dialog is looked up again by its "file detail" tag and
        // must still show the same file name.
        ActivityController<XFileActivity> controller = Robolectric.buildActivity(XFileActivity.class).setup();
        XFileDetailDialog.Companion.show(controller.get().getSupportFragmentManager(), f);
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        XFileDetailDialog dialog = (XFileDetailDialog) controller.get().getSupportFragmentManager().findFragmentByTag("file detail");
        await(() -> "detail.txt".equals(((TextView) dialog.getView().findViewById(R.id.tv_file_name)).getText().toString()));
    }
}
