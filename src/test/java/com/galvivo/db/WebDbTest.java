/*
 * Checks web history, web favourites, search history, the file recycle bin and music favourites on
 * Robolectric's SQLite, with FlowManager initialised before each test. Web history keeps one row
 * per URL, and a revisit makes that row the newest. Search history keeps one row per keyword,
 * holding the engine from the latest add. Recycle-bin records are found again by the key returned
 * when a file is moved. Every test goes through the static service methods except the
 * search-history test, which queries its table directly.
 */
package com.galvivo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.db.service.WebSearchHistoryService;
import com.galvivo.files.filedb.XFileRecycleBin;
import com.galvivo.files.filedb.service.XFileRecycleService;
import com.galvivo.music.db.DbMusicFavService;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The web, recycle-bin and music services on the real SQLite of the test host. */
@RunWith(RobolectricTestRunner.class)
public class WebDbTest {

    @Before
    public void setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void webHistoryRevisitMovesToTopAndLimitHolds() throws Exception {
        WebHistoryService.addHistory("http://a.test/");
        // The sleeps separate the visit times, so the revisit of a.test is strictly the newest.
        Thread.sleep(3);
        WebHistoryService.addHistory("http://b.test/");
        Thread.sleep(3);
        WebHistoryService.addHistory("http://a.test/");
        WebHistoryService.updateTitle("http://a.test/", "A");
        // getLatest(1) returns a.test with the title set by updateTitle, and the table holds two
        // rows, not three.
        List<WebHistory> latest = WebHistoryService.getLatest(1);
        assertEquals(1, latest.size());
        assertEquals("A", latest.get(0).getSiteName());
        assertEquals(2, WebHistoryService.getLatest(100).size());
    }

    @Test
    public void webFavoriteAddFindRemove() {
        WebFavoriteService.addFavorite("Example", "http://example.test/");
        // The icon is matched by URL, so updateIcon only finds a row after addFavorite.
        WebFavoriteService.updateIcon("http://example.test/", "http://example.test/i.png");
        WebFavorite favorite = WebFavoriteService.findByUrl("http://example.test/");
        assertEquals("http://example.test/i.png", favorite.getSiteIcon());
        assertEquals(1, WebFavoriteService.queryFavorites(200).size());
        WebFavoriteService.removeFavorite("http://example.test/");
        assertNull(WebFavoriteService.findByUrl("http://example.test/"));
    }

    @Test
    public void searchHistoryKeepsOneRowPerKeyword() {
        WebSearchHistoryService.addHistory("cats", "https://one.test/?q={keyword}");
        WebSearchHistoryService.addHistory("cats", "https://two.test/?q={keyword}");
        // Read straight from the table to show that the second add replaced the engine instead of
        // adding a row.
        List<WebSearchHistory> rows = SQLite.select().from(WebSearchHistory.class).queryList();
        assertEquals(1, rows.size());
        assertEquals("https://two.test/?q={keyword}", rows.get(0).getEngine());
    }

    @Test
    public void recycleBinRecordFoundByKeyThenCleared() {
        // The returned record's key finds it again, and the record splits the path into its parent
        // directory and file name.
        XFileRecycleBin bin = XFileRecycleService.moveToRecycleBin("/sdcard/docs/a.txt");
        XFileRecycleBin found = XFileRecycleService.findRecycleBin(bin.getRecyclerKey());
        assertEquals("/sdcard/docs", found.getOriginPath());
        assertEquals("a.txt", found.getFileName());
        // After clearRecycleBin the same key finds nothing.
        XFileRecycleService.clearRecycleBin();
        assertNull(XFileRecycleService.findRecycleBin(bin.getRecyclerKey()));
    }

    @Test
    public void musicFavouriteToggles() {
        // A null path is reported as not a favourite.
        assertFalse(DbMusicFavService.isFav(null));
        DbMusicFavService.addFav("/music/song.mp3");
        assertTrue(DbMusicFavService.isFav("/music/song.mp3"));
        assertEquals("/music/song.mp3", DbMusicFavService.list().get(0).getPath());
        DbMusicFavService.removeFav("/music/song.mp3");
        assertFalse(DbMusicFavService.isFav("/music/song.mp3"));
    }
}
