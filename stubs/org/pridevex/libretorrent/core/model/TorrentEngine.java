// Stand-in for LibreTorrent's TorrentEngine (org.pridevex.libretorrent, vendored, not served). The torrents
// themselves are stored through TorrentDao; the engine keeps each torrent's .torrent file and file
// priorities in its own folder and works out its state. It reaches no peers: it reports no peers, no
// progress and no speed, and a magnet link's metadata never arrives.
package org.pridevex.libretorrent.core.model;

import android.content.Context;
import android.net.Uri;

import org.pridevex.libretorrent.core.RepositoryHelper;
import org.pridevex.libretorrent.core.exception.DecodeException;
import org.pridevex.libretorrent.core.exception.TorrentAlreadyExistsException;
import org.pridevex.libretorrent.core.model.data.PeerInfo;
import org.pridevex.libretorrent.core.model.data.TorrentInfo;
import org.pridevex.libretorrent.core.model.data.TorrentStateCode;
import org.pridevex.libretorrent.core.model.data.entity.Torrent;
import org.pridevex.libretorrent.core.model.data.metainfo.BencodeFileItem;
import org.pridevex.libretorrent.core.model.data.metainfo.TorrentMetaInfo;
import org.pridevex.libretorrent.core.model.filetree.FilePriority;
import org.pridevex.libretorrent.core.storage.AppDatabase;
import org.pridevex.libretorrent.core.storage.dao.TorrentDao;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

public class TorrentEngine {
    private static TorrentEngine instance;

    private final Context context;
    private final TorrentDao dao;
    private final File dir;
    private final BehaviorProcessor<Long> changes = BehaviorProcessor.createDefault(0L);
    private final BehaviorProcessor<Boolean> running = BehaviorProcessor.createDefault(false);

    private TorrentEngine(Context context, TorrentDao dao) {
        this.context = context;
        this.dao = dao;
        dir = new File(context.getFilesDir(), "torrent_engine");
        dir.mkdirs();
    }

    /** One engine for each Application (a test starts a new one). */
    public static synchronized TorrentEngine getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new TorrentEngine(app, AppDatabase.getInstance(app).torrentDao());
        }
        return instance;
    }

    public Flowable<Boolean> observeNeedStartEngine() {
        return running.map(r -> !r);
    }

    public void start() {
        running.onNext(true);
        notifyChanged();
    }

    /** Emits whenever a torrent is added, removed or changes state; on an io thread, as the lists query Room. */
    public Flowable<Long> observeChanges() {
        return changes.observeOn(Schedulers.io());
    }

    private void notifyChanged() {
        changes.onNext(System.nanoTime());
    }

    /** Runs a database write off the main thread (Room refuses it there), then reports the change. */
    private void write(Runnable job) {
        Schedulers.io().scheduleDirect(() -> {
            job.run();
            notifyChanged();
        });
    }

    public List<TorrentInfo> getInfoList() {
        List<TorrentInfo> list = new ArrayList<>();
        for (Torrent t : dao.getAllTorrents())
            list.add(makeInfo(t));
        return list;
    }

    public TorrentInfo makeInfo(Torrent t) {
        TorrentStateCode state;
        if (t.error != null)
            state = TorrentStateCode.ERROR;
        else if (!running.getValue())
            state = TorrentStateCode.STOPPED;
        else if (t.manuallyPaused)
            state = TorrentStateCode.PAUSED;
        else if (t.downloadingMetadata)
            state = TorrentStateCode.DOWNLOADING_METADATA;
        else
            state = TorrentStateCode.DOWNLOADING;
        long total = 0;
        TorrentMetaInfo meta = getMetaInfo(t.id);
        FilePriority.Type[] priorities = getPriorities(t.id);
        if (meta != null) {
            for (BencodeFileItem f : meta.fileList) {
                if (f.index >= priorities.length || priorities[f.index] != FilePriority.Type.IGNORE)
                    total += f.size;
            }
        }
        return new TorrentInfo(t.id, t.name, state, 0, 0, total, 0, t.dateAdded);
    }

    /**
     * Stores a new torrent; a .torrent file's data and the files' priorities are kept by the engine.
     * Runs on the calling thread's behalf on the io scheduler and waits for it.
     */
    public void addTorrent(TorrentMetaInfo meta, byte[] torrentData, String magnet,
                           FilePriority.Type[] priorities) throws TorrentAlreadyExistsException {
        boolean added = io.reactivex.Single.fromCallable(() -> {
            if (dao.getTorrentById(meta.sha1Hash) != null)
                return false;
            Uri path = RepositoryHelper.getSettingsRepository(context).saveTorrentsIn();
            Torrent torrent = new Torrent(meta.sha1Hash, magnet, path, meta.torrentName, false,
                    System.currentTimeMillis());
            torrent.downloadingMetadata = torrentData == null;
            if (torrentData != null) {
                Files.write(new File(dir, meta.sha1Hash + ".torrent").toPath(), torrentData);
                savePriorities(meta.sha1Hash, priorities);
            }
            dao.add(torrent);
            return true;
        }).subscribeOn(Schedulers.io()).blockingGet();
        if (!added)
            throw new TorrentAlreadyExistsException("Torrent already exists: " + meta.torrentName);
        notifyChanged();
    }

    public void deleteTorrents(List<String> ids, boolean withFiles) {
        write(() -> {
            for (String id : ids) {
                Torrent t = dao.getTorrentById(id);
                if (t == null)
                    continue;
                TorrentMetaInfo meta = getMetaInfo(id);
                if (withFiles && meta != null && t.downloadPath != null) {
                    for (BencodeFileItem f : meta.fileList)
                        new File(t.downloadPath.getPath(), f.path).delete();
                    deleteEmptyDirs(new File(t.downloadPath.getPath(), meta.torrentName));
                }
                new File(dir, id + ".torrent").delete();
                new File(dir, id + ".prio").delete();
                dao.delete(t);
            }
        });
    }

    private static void deleteEmptyDirs(File f) {
        File[] children = f.listFiles();
        if (children == null)
            return;
        for (File c : children)
            deleteEmptyDirs(c);
        f.delete();
    }

    public void pauseResumeTorrent(String id) {
        write(() -> {
            Torrent t = dao.getTorrentById(id);
            if (t != null) {
                t.manuallyPaused = !t.manuallyPaused;
                dao.update(t);
            }
        });
    }

    public void setAllPaused(boolean paused) {
        write(() -> {
            for (Torrent t : dao.getAllTorrents()) {
                if (t.manuallyPaused != paused) {
                    t.manuallyPaused = paused;
                    dao.update(t);
                }
            }
        });
    }

    /** The stored .torrent decoded again; null for a magnet link without metadata. */
    public TorrentMetaInfo getMetaInfo(String id) {
        File f = new File(dir, id + ".torrent");
        if (!f.exists())
            return null;
        try {
            return new TorrentMetaInfo(Files.readAllBytes(f.toPath()));
        } catch (IOException | DecodeException e) {
            return null;
        }
    }

    public FilePriority.Type[] getPriorities(String id) {
        TorrentMetaInfo meta = getMetaInfo(id);
        FilePriority.Type[] out = new FilePriority.Type[meta == null ? 0 : meta.fileList.size()];
        java.util.Arrays.fill(out, FilePriority.Type.NORMAL);
        try {
            List<String> lines = Files.readAllLines(new File(dir, id + ".prio").toPath());
            for (int i = 0; i < out.length && i < lines.size(); i++)
                out[i] = FilePriority.Type.valueOf(lines.get(i));
        } catch (IOException | IllegalArgumentException ignored) {
        }
        return out;
    }

    private void savePriorities(String id, FilePriority.Type[] priorities) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (FilePriority.Type p : priorities)
            sb.append(p.name()).append('\n');
        Files.write(new File(dir, id + ".prio").toPath(), sb.toString().getBytes());
    }

    /** Which pieces are done: none, as the stand-in downloads nothing. */
    public boolean[] getPieces(String id) {
        TorrentMetaInfo meta = getMetaInfo(id);
        return new boolean[meta == null ? 0 : meta.numPieces];
    }

    public List<PeerInfo> getPeers(String id) {
        return Collections.emptyList();
    }

    public Torrent getTorrent(String id) {
        return dao.getTorrentById(id);
    }
}
