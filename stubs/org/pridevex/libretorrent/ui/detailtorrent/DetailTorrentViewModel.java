// Stand-in for LibreTorrent's DetailTorrentViewModel (org.pridevex.libretorrent, vendored, not served):
// one torrent's state, pieces, peers and content tree, through the engine.
package org.pridevex.libretorrent.ui.detailtorrent;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;

import org.pridevex.libretorrent.core.model.TorrentEngine;
import org.pridevex.libretorrent.core.model.data.PeerInfo;
import org.pridevex.libretorrent.core.model.data.TorrentInfo;
import org.pridevex.libretorrent.core.model.data.entity.Torrent;
import org.pridevex.libretorrent.core.model.data.metainfo.BencodeFileItem;
import org.pridevex.libretorrent.core.model.data.metainfo.TorrentMetaInfo;
import org.pridevex.libretorrent.core.model.filetree.FileTree;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;

public class DetailTorrentViewModel extends AndroidViewModel {
    public static class Info {
        /** The latest state, refreshed with each pieces emission. */
        public volatile TorrentInfo torrentInfo;
    }

    private final TorrentEngine engine;
    private String torrentId;
    public final Info info = new Info();
    public FileTree fileTree;
    public FileTree curDir;
    /** The entries of the folder being shown, again after each change. */
    public final BehaviorProcessor<List<FileTree>> dirChildren = BehaviorProcessor.create();

    public DetailTorrentViewModel(Application application) {
        super(application);
        engine = TorrentEngine.getInstance(application);
    }

    public void setTorrentId(String id) {
        torrentId = id;
        TorrentMetaInfo meta = engine.getMetaInfo(id);
        fileTree = FileTree.build(meta == null ? new ArrayList<>() : meta.fileList);
        List<FileTree> files = fileTree.files();
        org.pridevex.libretorrent.core.model.filetree.FilePriority.Type[] priorities = engine.getPriorities(id);
        for (FileTree f : files)
            f.setPriority(priorities[f.index]);
        curDir = fileTree;
        dirChildren.onNext(curDir.listing());
    }

    /** Which pieces are done, after every change; info.torrentInfo is refreshed first. */
    public Flowable<boolean[]> observePieces() {
        return engine.observeChanges()
                .filter(x -> refreshInfo())
                .map(x -> engine.getPieces(torrentId));
    }

    private boolean refreshInfo() {
        Torrent t = engine.getTorrent(torrentId);
        if (t != null)
            info.torrentInfo = engine.makeInfo(t);
        return t != null;
    }

    public Flowable<TorrentMetaInfo> observeTorrentMetaInfo() {
        return engine.observeChanges()
                .filter(x -> engine.getMetaInfo(torrentId) != null)
                .map(x -> engine.getMetaInfo(torrentId))
                .take(1);
    }

    public Flowable<List<PeerInfo>> observePeers() {
        return engine.observeChanges().map(x -> engine.getPeers(torrentId));
    }

    public void upToParentDirectory() {
        chooseDirectory(FileTree.PARENT_DIR);
    }

    public void chooseDirectory(String name) {
        if (curDir != null) {
            curDir = curDir.enter(name);
            dirChildren.onNext(curDir.listing());
        }
    }

    /** Where a file of the shown folder is saved; fails while the file is not there. */
    public Single<Uri> getNormalFilePath(String name) {
        return Single.fromCallable(() -> {
            FileTree node = curDir.getChild(name);
            Torrent t = engine.getTorrent(torrentId);
            TorrentMetaInfo meta = engine.getMetaInfo(torrentId);
            if (node == null || t == null || meta == null)
                throw new FileNotFoundException(name);
            for (BencodeFileItem f : meta.fileList) {
                File file = new File(t.downloadPath.getPath(), f.path);
                if (f.index == node.index && file.exists())
                    return Uri.fromFile(file);
            }
            throw new FileNotFoundException(name);
        });
    }
}
