/*
 * Runs the torrent store and engine through MainViewModel and AddTorrentViewModel with no screen.
 * decoded() writes a torrent, decodes it and builds its file tree, leaving it ready for selection
 * and addTorrent. list() takes the first emission of the torrent list on the io scheduler. The
 * tests cover adding with a file deselected, pausing and resuming, deleting with data, and
 * refusing a duplicate.
 */
package com.galvivo.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridevex.libretorrent.core.RepositoryHelper;
import org.pridevex.libretorrent.core.exception.TorrentAlreadyExistsException;
import org.pridevex.libretorrent.core.model.data.TorrentInfo;
import org.pridevex.libretorrent.core.model.data.TorrentStateCode;
import org.pridevex.libretorrent.ui.addtorrent.AddTorrentViewModel;
import org.pridevex.libretorrent.ui.main.MainViewModel;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/** Adding torrents, listing, pausing and deleting them through the view models. */
@RunWith(RobolectricTestRunner.class)
public class TorrentEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MainViewModel main = new MainViewModel(app);

    private List<TorrentInfo> list() {
        // blockingFirst returns the current list without needing the main looper, so it also works
        // inside waitFor conditions.
        return main.observeAllTorrentsInfo().subscribeOn(Schedulers.io()).blockingFirst();
    }

    private AddTorrentViewModel decoded(String info) throws Exception {
        AddTorrentViewModel vm = new AddTorrentViewModel(app);
        // Every call writes the same cache file name, so the second decode in the duplicate test
        // reads the rewritten copy.
        vm.startDecode(TorrentFiles.write("t.torrent", info));
        vm.makeFileTree();
        return vm;
    }

    @Test
    public void addListPauseAndDeleteWithFiles() throws Exception {
        AddTorrentViewModel vm = decoded(TorrentFiles.multiInfo("album"));
        vm.chooseDirectory("album");
        // Deselecting b.txt leaves only a.mp4, so totalBytes is 1000 instead of 1024.
        vm.selectFile("b.txt", false);
        assertTrue(vm.addTorrent());
        // The engine is started after the add, and the stored torrent is then reported as
        // DOWNLOADING.
        main.startEngine();
        TorrentInfo info = list().get(0);
        assertEquals("album", info.name);
        assertEquals(TorrentStateCode.DOWNLOADING, info.stateCode);
        assertEquals(1000, info.totalBytes);

        main.pauseAll();
        TorrentFiles.waitFor(() -> list().get(0).stateCode == TorrentStateCode.PAUSED);
        main.pauseResumeTorrent(info.torrentId);
        TorrentFiles.waitFor(() -> list().get(0).stateCode == TorrentStateCode.DOWNLOADING);

        // Creates a file under the save folder at the torrent's path, so deleting with files has
        // something to remove; its grandparent is the album folder.
        File saved = new File(RepositoryHelper.getSettingsRepository(app).saveTorrentsIn().getPath(), "album/sub/a.mp4");
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        main.deleteTorrents(List.of(info.torrentId), true);
        TorrentFiles.waitFor(() -> list().isEmpty());
        // The album folder itself, two levels above a.mp4, must be gone.
        assertFalse(saved.getParentFile().getParentFile().exists());
    }

    @Test
    public void theSameTorrentIsRefusedTheSecondTime() throws Exception {
        assertTrue(decoded(TorrentFiles.info("a.iso", 5)).addTorrent());
        try {
            // A second add of the same info dictionary throws TorrentAlreadyExistsException
            // instead of returning false; fail() catches the case where it returns normally.
            decoded(TorrentFiles.info("a.iso", 5)).addTorrent();
            fail();
        } catch (TorrentAlreadyExistsException expected) {
        }
        assertEquals(1, list().size());
    }
}
