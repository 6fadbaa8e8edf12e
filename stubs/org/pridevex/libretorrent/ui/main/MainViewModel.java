// Stand-in for LibreTorrent's MainViewModel (org.pridevex.libretorrent, vendored, not served):
// the torrent list and the list-wide actions, through the engine.
package org.pridevex.libretorrent.ui.main;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import org.pridevex.libretorrent.core.model.TorrentEngine;
import org.pridevex.libretorrent.core.model.data.TorrentInfo;

import java.util.Comparator;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.functions.Predicate;

public class MainViewModel extends AndroidViewModel {
    private final TorrentEngine engine;
    /** Which torrents the list shows: all of them. */
    public Predicate<TorrentInfo> filter = info -> true;
    /** The newest first. */
    public Comparator<TorrentListItem> sorting = (a, b) -> Long.compare(b.dateAdded, a.dateAdded);

    public MainViewModel(Application application) {
        super(application);
        engine = TorrentEngine.getInstance(application);
    }

    /** The whole list again after every change. */
    public Flowable<List<TorrentInfo>> observeAllTorrentsInfo() {
        return engine.observeChanges().map(x -> engine.getInfoList());
    }

    public Flowable<Boolean> observeNeedStartEngine() {
        return engine.observeNeedStartEngine();
    }

    public void startEngine() {
        engine.start();
    }

    public void deleteTorrents(List<String> ids, boolean withFiles) {
        engine.deleteTorrents(ids, withFiles);
    }

    public void pauseResumeTorrent(String id) {
        engine.pauseResumeTorrent(id);
    }

    public void pauseAll() {
        engine.setAllPaused(true);
    }

    public void resumeAll() {
        engine.setAllPaused(false);
    }
}
