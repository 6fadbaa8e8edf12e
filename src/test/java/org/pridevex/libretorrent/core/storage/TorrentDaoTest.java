/*
 * Runs the generated TorrentDao on a Room file database that is built before and closed after each
 * test. One test takes a row through add, lookup, update and delete. The other subscribes to a row
 * and checks that an update emits it again. The Single and Flowable queries go through RxRoom.
 */
package org.pridevex.libretorrent.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import androidx.room.EmptyResultSetException;
import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridevex.libretorrent.core.model.data.entity.Torrent;
import org.pridevex.libretorrent.core.storage.dao.TorrentDao;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import io.reactivex.observers.BaseTestConsumer;
import io.reactivex.subscribers.TestSubscriber;

/** TorrentDao_Impl on Room's real SQLite (a file database, as the app opens it). */
@RunWith(RobolectricTestRunner.class)
public class TorrentDaoTest {

    private AppDatabase db;
    private TorrentDao dao;

    @Before
    public void setUp() {
        // allowMainThreadQueries lets the DAO run on the test thread, which Room otherwise
        // refuses.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "test.db")
                .allowMainThreadQueries().build();
        dao = db.torrentDao();
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * The magnet and the name come from id: "aa" gives magnet:?xt=urn:btih:aa and name t-aa.
     */
    private static Torrent torrent(String id) {
        return new Torrent(id, "magnet:?xt=urn:btih:" + id, Uri.parse("file:///sdcard/Download"), "t-" + id, false, 1000L);
    }

    @Test
    public void addGetUpdateDelete() {
        dao.add(torrent("aa"));
        Torrent t = dao.getTorrentById("aa");
        assertEquals("magnet:?xt=urn:btih:aa", t.getMagnet());
        assertEquals(Uri.parse("file:///sdcard/Download"), t.downloadPath);
        t.manuallyPaused = true;
        dao.update(t);
        assertEquals(true, dao.getAllTorrents().get(0).manuallyPaused);
        dao.delete(t);
        assertNull(dao.getTorrentById("aa"));
        // The plain lookup gives null for a missing row, while the Single form fails instead.
        dao.getTorrentByIdSingle("aa").test().assertError(EmptyResultSetException.class);
    }

    @Test
    public void observeReEmitsAfterUpdate() throws Exception {
        dao.add(torrent("bb"));
        TestSubscriber<Torrent> sub = dao.observeTorrentById("bb").test();
        // The first value comes from the initial query and is delivered on the database's
        // executor, so it is awaited rather than read at once.
        sub.awaitCount(1, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 5000);
        Torrent t = dao.getTorrentById("bb");
        t.name = "renamed";
        dao.update(t);
        // The update invalidates the table, and RxRoom's observer runs the query again, giving the
        // renamed row as value 2.
        sub.awaitCount(2, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 5000);
        sub.assertValueCount(2);
        assertEquals("renamed", sub.values().get(1).name);
        sub.dispose();
    }
}
