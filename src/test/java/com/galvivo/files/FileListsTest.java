/*
 * Covers the audio category page with its folder filter, and the file search, both of which read
 * the media index through a content provider registered under the "media" authority. setUp writes
 * four real files on external storage and inserts a row for each into MediaIndex's in-memory
 * SQLite table, so the listings see what the index holds. The tests use the shared await helper
 * until the fragments' card lists reach the expected size, then check names.
 */
package com.galvivo.files;

import static com.galvivo.files.FilesBrowserTest.await;
import static com.galvivo.files.FilesBrowserTest.names;
import static com.galvivo.files.FilesBrowserTest.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.FragmentAudio;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.libfiles.R;
import com.galvivo.utils.GlobalApp;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The category pages and the search, over a media index the test fills (Robolectric has no MediaStore). */
@RunWith(RobolectricTestRunner.class)
public class FileListsTest {

    /** The "media" provider: one files table, queried with the app's own selection. */
    public static class MediaIndex extends ContentProvider {
        /**
         * Static so the index() helper can insert into the same database that the provider
         * queries; it is set only in onCreate, so the provider must be set up before index() runs.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database that starts empty each time the provider is
            // created.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_data TEXT, _display_name TEXT, date_modified INTEGER, orientation INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored: every query under the authority reads the one table, with the
            // caller's selection, arguments and sort order passed straight through.
            return db.query("files", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert("files", null, values);
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // A no-op that reports 0 rows; update below does the same.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private File root;

    private void index(File f) {
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("_display_name", f.getName());
        // File times are in milliseconds but the column holds seconds, e.g. 5000 ms becomes 5.
        v.put("date_modified", f.lastModified() / 1000);
        v.put("orientation", 0);
        MediaIndex.db.insert("files", null, v);
    }

    @Before
    public void setUp() throws Exception {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        FlowManager.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the provider before the index() calls below, which need its database.
        Robolectric.setupContentProvider(MediaIndex.class, "media");
        root = new File(Environment.getExternalStorageDirectory(), "lists");
        index(write(new File(root, "one"), "song.mp3", 5));
        index(write(new File(root, "two"), "tune.flac", 5));
        // notes.txt is indexed too, so the audio page's expected count of 3 shows that it leaves
        // out non-audio files.
        index(write(new File(root, "one"), "notes.txt", 5));
        index(write(new File(root, "one"), "beat.mp3", 5));
    }

    @Test
    public void audioPageListsAudioAndFiltersByFolder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("fragment_clazz_name", FragmentAudio.class.getName());
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        FragmentAudio audio = (FragmentAudio) activity.getSupportFragmentManager().findFragmentById(com.galvivo.base.R.id.layout_content);
        // Three audio files: song.mp3 and beat.mp3 in one, tune.flac in two.
        await(() -> audio.getCardItems().size() == 3);
        // the folder filter lists each folder holding the page's files once; picking one lists its files
        audio.getView().findViewById(R.id.tv_chose_folder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        XFileSelectorFolderDialog2 dialog = (XFileSelectorFolderDialog2) activity.getSupportFragmentManager().findFragmentByTag("XFileSelectorFolderDialog2");
        ViewGroup folders = dialog.getView().findViewById(R.id.layout_folders);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < folders.getChildCount(); i++) shown.add(((TextView) folders.getChildAt(i)).getText().toString());
        // Sorted because the dialog's own order is not what is checked.
        Collections.sort(shown);
        assertEquals(Arrays.asList("one", "two"), shown);
        for (int i = 0; i < folders.getChildCount(); i++) {
            // contentEquals compares the CharSequence text without a toString.
            if ("one".contentEquals(((TextView) folders.getChildAt(i)).getText())) folders.getChildAt(i).performClick();
        }
        // Picking one leaves its two audio files, and tune.flac from two drops out.
        await(() -> audio.getCardItems().size() == 2);
        List<String> inOne = names(audio.getFileList());
        Collections.sort(inOne);
        assertEquals(Arrays.asList("beat.mp3", "song.mp3"), inOne);
    }

    @Test
    public void searchFindsAnIndexedFileByName() throws Exception {
        XFileSearchActivity activity = Robolectric.buildActivity(XFileSearchActivity.class).setup().get();
        XFileSearchFragment search = (XFileSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        EditText edit = activity.findViewById(R.id.search_edit);
        // Setting the text and then firing the search editor action starts the search.
        edit.setText("tun");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> search.getCardItems().size() == 1);
        // Only tune.flac contains "tun", and the result keeps the query text as its search data.
        assertEquals("tune.flac", search.getFileList().get(0).getFileName());
        assertEquals("tun", search.getFileList().get(0).getSearchData());
    }
}
