/*
 * Drives ActivityEditor under Robolectric, with a DBFlow database behind the edit history. open
 * starts the editor through its static start methods and builds the Activity from the recorded
 * Intent. pickEncoding chooses an entry in the encoding popup by its text, await polls a
 * condition, and paths lists the history in the order EditHistoryService returns it. The tests
 * then check the bytes on disk, the spans in the RichEditor's text, dialog state, EventBus events
 * and the recent list.
 */
package com.galvivo.richeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.editor.R;
import com.galvivo.richeditor.core.RichEditor;
import com.galvivo.richeditor.editordb.EditHistory;
import com.galvivo.richeditor.editordb.service.EditHistoryService;
import com.galvivo.richeditor.event.EditorOpenFileEvent;
import com.galvivo.richeditor.views.EditMenuAttachment;
import com.galvivo.richeditor.views.EditMenuColor;
import com.galvivo.utils.GlobalApp;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The editor screen: open, edit, save and reopen files, its toolbar menus and its recent list. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GlobalApp.init(app);
        // FlowManager has to be set up before EditHistoryService touches the database.
        FlowManager.init(app);
    }

    private ActivityEditor open(File file) {
        // null opens an empty editor; otherwise the file is passed to start.
        if (file == null) ActivityEditor.start(app);
        else ActivityEditor.start(app, file);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityEditor activity = Robolectric.buildActivity(ActivityEditor.class, intent).setup().get();
        // Lets work posted during setup, such as loading the file, finish before the test reads
        // the editor.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void pickEncoding(Activity activity, String name) {
        activity.findViewById(R.id.tv_encode).performClick();
        // The menu is taken from the most recent popup, so tv_encode has to be clicked first.
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.layout_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Every child whose text matches is clicked; if none matches, nothing is clicked.
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(name)) menu.getChildAt(i).performClick();
        }
    }

    /**
     * Up to 500 rounds of idling the looper and sleeping 10 ms, about five seconds, then asserts
     * so that a timeout fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Keeps the path of the last EditorOpenFileEvent it receives while registered on EventBus.
     */
    public static class FolderWatcher {
        String path;

        @Subscribe
        public void onOpen(EditorOpenFileEvent event) {
            path = event.path;
        }
    }

    private static List<String> paths() {
        List<String> paths = new ArrayList<>();
        // The tests treat index 0 as the most recently saved or opened file.
        for (EditHistory h : EditHistoryService.getAllHistory()) paths.add(h.getPath());
        return paths;
    }

    @Test
    public void opensEditsSavesAndReopensInTheChosenEncoding() throws Exception {
        File file = new File(app.getFilesDir(), "gbk.txt");
        // The file holds GBK bytes, so the editor shows the expected text only after GBK is picked
        // from the menu.
        Files.write(file.toPath(), "你好".getBytes("GBK"));
        ActivityEditor activity = open(file);
        RichEditor editor = activity.findViewById(R.id.rich_editor);
        assertEquals("gbk.txt", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        pickEncoding(activity, "GBK");
        assertEquals("你好", editor.getText().toString());

        editor.getText().append("，世界");
        // Saving writes the text back in the picked encoding, as the byte comparison shows, and
        // puts the file first in the history.
        activity.findViewById(R.id.tv_save).performClick();
        assertArrayEquals("你好，世界".getBytes("GBK"), Files.readAllBytes(file.toPath()));
        assertEquals(file.getPath(), paths().get(0));
        FolderWatcher watcher = new FolderWatcher();
        EventBus.getDefault().register(watcher);
        // The folder button posts an EditorOpenFileEvent carrying the file's parent directory.
        activity.findViewById(R.id.tv_folder).performClick();
        EventBus.getDefault().unregister(watcher);
        assertEquals(app.getFilesDir().getPath(), watcher.path);

        RichEditor reopened = open(file).findViewById(R.id.rich_editor);
        // A new editor starts in its default encoding again, not the one picked before.
        assertFalse(reopened.getText().toString().equals("你好，世界"));
        pickEncoding((Activity) reopened.getContext(), "GBK");
        assertEquals("你好，世界", reopened.getText().toString());
    }

    @Test
    public void colourUndoRedoLinkAndSplitLineFromTheToolbar() {
        ActivityEditor activity = open(null);
        RichEditor editor = activity.findViewById(R.id.rich_editor);
        editor.getText().append("note");

        activity.findViewById(R.id.action_color).performClick();
        ViewGroup swatches = EditMenuColor.getInstance(activity).findViewById(R.id.ll_layout_color);
        // Twelve swatches; the second one colours characters 0 to 4, the word just appended.
        assertEquals(12, swatches.getChildCount());
        swatches.getChildAt(1).performClick();
        ForegroundColorSpan[] colours = editor.getText().getSpans(0, 4, ForegroundColorSpan.class);
        assertEquals(0xFFDC143C, colours[0].getForegroundColor());

        // Undo removes the colour span and redo restores it; two more undos also take back the
        // appended text.
        activity.findViewById(R.id.action_undo).performClick();
        assertEquals(0, editor.getText().getSpans(0, 4, ForegroundColorSpan.class).length);
        activity.findViewById(R.id.action_redo).performClick();
        assertEquals(1, editor.getText().getSpans(0, 4, ForegroundColorSpan.class).length);
        activity.findViewById(R.id.action_undo).performClick();
        activity.findViewById(R.id.action_undo).performClick();
        assertEquals("", editor.getText().toString());
        editor.getText().append("note");

        activity.findViewById(R.id.action_add).performClick();
        EditMenuAttachment.getInstance(activity).findViewById(R.id.action_link).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_link_address)).setText("https://example.com/doc");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue("an empty title keeps the dialog open", dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_link_title)).setText("doc");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // The link span carries the address typed into the dialog.
        URLSpan[] links = editor.getText().getSpans(0, editor.length(), URLSpan.class);
        assertEquals("https://example.com/doc", links[0].getURL());

        activity.findViewById(R.id.action_add).performClick();
        EditMenuAttachment.getInstance(activity).findViewById(R.id.action_split).performClick();
        // The split line goes in after a newline and leaves the link text in place.
        assertTrue(editor.getText().toString().contains("\n────"));
        assertTrue(editor.getText().toString().contains("doc"));
    }

    @Test
    public void attachesThePickedPicture() {
        ActivityEditor activity = open(null);
        activity.findViewById(R.id.action_add).performClick();
        EditMenuAttachment.getInstance(activity).findViewById(R.id.action_image).performClick();
        // Picking an image starts an ACTION_PICK Activity for a result with request code 10001,
        // and receiveResult below answers it.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(10001, pick.requestCode);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The returned Uri becomes the source of an ImageSpan.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        RichEditor editor = activity.findViewById(R.id.rich_editor);
        ImageSpan[] images = editor.getText().getSpans(0, editor.length(), ImageSpan.class);
        assertEquals(picture.toString(), images[0].getSource());

        activity.findViewById(R.id.tv_save).performClick();
        // The saved file keeps the image source, so reopening the newest history entry shows the
        // same span.
        RichEditor reopened = open(new File(paths().get(0))).findViewById(R.id.rich_editor);
        images = reopened.getText().getSpans(0, reopened.length(), ImageSpan.class);
        assertEquals(picture.toString(), images[0].getSource());
    }

    @Test
    public void backSavesANewNoteAndTheRecentListReopensOrDropsFiles() throws Exception {
        File gone = new File(app.getFilesDir(), "gone.txt");
        // A history entry for a file that does not exist; clicking it later drops it from the
        // history.
        EditHistoryService.addHistory(gone.getPath());
        ActivityEditor first = open(null);
        ((RichEditor) first.findViewById(R.id.rich_editor)).getText().append("shopping list");
        // Back on a new note with text saves it as an .html file at the head of the history and
        // finishes the Activity.
        first.onBackPressed();
        assertTrue(first.isFinishing());
        File note = new File(paths().get(0));
        assertTrue(note.getName().endsWith(".html"));
        assertTrue(new String(Files.readAllBytes(note.toPath()), "UTF-8").contains("shopping list"));

        ActivityEditor activity = open(null);
        RichEditor editor = activity.findViewById(R.id.rich_editor);
        activity.findViewById(R.id.tv_recent).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Two rows: the saved note first, then the missing file.
        await(() -> list.getChildCount() == 2);
        // Clicking a row opens that file in this editor and hides the recent list.
        list.getChildAt(0).performClick();
        assertEquals("shopping list", editor.getText().toString().trim());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_recent).getVisibility());

        activity.findViewById(R.id.tv_recent).performClick();
        RecyclerView again = activity.findViewById(R.id.recycler_view);
        await(() -> again.getChildCount() == 2);
        // Clicking the missing file removes its entry and leaves the editor text unchanged.
        again.getChildAt(1).performClick();
        assertFalse(paths().contains(gone.getPath()));
        assertEquals("shopping list", editor.getText().toString().trim());
        // Back first closes the list if open, then leaves the saved note.
        activity.findViewById(R.id.tv_recent).performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
