/*
 * Checks the file favourite, file history and edit history services on the SQLite database
 * Robolectric provides, with FlowManager initialised before each test. File favourites and file
 * history collapse doubled slashes, so two spellings of one path make one row. File history holds
 * at most 500 rows and drops the oldest by date. Edit history holds at most 200, lists the newest
 * first, keeps no duplicates and ignores a null path. The file-history tests call GlobalApp.init
 * before using the service.
 */
package com.galvivo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvivo.files.filedb.XFileFav;
import com.galvivo.files.filedb.XFileHistory;
import com.galvivo.files.filedb.service.XFileHistoryService;
import com.galvivo.files.filedb.service.XFileFavService;
import com.galvivo.richeditor.editordb.EditHistory;
import com.galvivo.richeditor.editordb.service.EditHistoryService;
import com.galvivo.utils.GlobalApp;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/** The DBFlow-backed services on the real SQLite of the test host. */
@RunWith(RobolectricTestRunner.class)
public class FileDbTest {

    @Before
    public void setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void favouritesAddRemoveExists() {
        // The doubled slash is collapsed, so the second call hits the same row and the list holds
        // one entry named b.txt.
        XFileFavService.recordFav("/sdcard/a//b.txt");
        XFileFavService.recordFav("/sdcard/a/b.txt");
        List<XFileFav> favs = XFileFavService.listFavs();
        assertEquals(1, favs.size());
        assertEquals("b.txt", favs.get(0).getName());
        assertTrue(XFileFavService.isFav("/sdcard/a/b.txt"));
        XFileFavService.removeFav("/sdcard/a/b.txt");
        assertFalse(XFileFavService.isFav("/sdcard/a/b.txt"));
    }

    @Test
    public void fileHistoryOneRowPerPath() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        XFileHistoryService.recordHistory("/sdcard/v.mp4");
        XFileHistoryService.recordHistory("/sdcard//v.mp4");
        assertEquals(1, XFileHistoryService.listHistory().size());
        assertTrue(XFileHistoryService.hasHistory("/sdcard/v.mp4"));
        XFileHistoryService.removeHistory("/sdcard/v.mp4");
        assertFalse(XFileHistoryService.hasHistory("/sdcard/v.mp4"));
    }

    @Test
    public void fullFileHistoryKeepsTheNewestEntries() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        // Fills the table to 500 rows with timestamps from 1000 ms to 500000 ms, so /sdcard/0 is
        // the oldest.
        for (int i = 0; i < 500; i++) {
            XFileHistory old = new XFileHistory();
            old.setPath("/sdcard/" + i);
            old.setDate(new Date(1000L * (i + 1)));
            old.save();
        }
        // Adding a 501st path evicts the oldest row, /sdcard/0, and the count stays at 500.
        XFileHistoryService.recordHistory("/sdcard/new.mp4");
        assertEquals(500, XFileHistoryService.listHistory().size());
        assertTrue(XFileHistoryService.hasHistory("/sdcard/new.mp4"));
        assertTrue(XFileHistoryService.hasHistory("/sdcard/499"));
        assertFalse(XFileHistoryService.hasHistory("/sdcard/0"));
    }

    @Test
    public void editHistoryNewestFirstWithoutDuplicates() throws Exception {
        EditHistoryService.addHistory("/notes/one.txt");
        // The sleeps give each entry a distinct timestamp, so the newest-first order can be
        // checked.
        Thread.sleep(5);
        EditHistoryService.addHistory("/notes/two.txt");
        Thread.sleep(5);
        // Re-adding one.txt updates its row instead of duplicating it and moves it to the front;
        // the null path is not stored.
        EditHistoryService.addHistory("/notes/one.txt");
        EditHistoryService.addHistory(null);
        List<EditHistory> all = EditHistoryService.getAllHistory();
        assertEquals(2, all.size());
        assertEquals("/notes/one.txt", all.get(0).getPath());
        EditHistoryService.removeHistory("/notes/two.txt");
        assertEquals(1, EditHistoryService.getAllHistory().size());
    }

    @Test
    public void editHistoryKeepsTheNewest200() {
        // 205 adds leave 200 rows, so the five oldest are dropped.
        for (int i = 0; i < 205; i++) {
            EditHistoryService.addHistory("/notes/" + i + ".txt");
        }
        assertEquals(200, EditHistoryService.getAllHistory().size());
    }
}
