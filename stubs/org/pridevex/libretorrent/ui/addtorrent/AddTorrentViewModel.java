// Stand-in for LibreTorrent's AddTorrentViewModel (org.pridevex.libretorrent, vendored, not served):
// decodes a .torrent file (file/content Uri or http link) or a magnet link, lets the user walk the file
// tree and choose files, and adds the torrent.
package org.pridevex.libretorrent.ui.addtorrent;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import org.pridevex.libretorrent.core.exception.DecodeException;
import org.pridevex.libretorrent.core.exception.FetchLinkException;
import org.pridevex.libretorrent.core.exception.TorrentAlreadyExistsException;
import org.pridevex.libretorrent.core.model.TorrentEngine;
import org.pridevex.libretorrent.core.model.data.metainfo.TorrentMetaInfo;
import org.pridevex.libretorrent.core.model.filetree.FilePriority;
import org.pridevex.libretorrent.core.model.filetree.FileTree;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import io.reactivex.processors.BehaviorProcessor;

public class AddTorrentViewModel extends AndroidViewModel {
    public enum Status {
        UNKNOWN, ERROR, DECODE_TORRENT_FILE, DECODE_TORRENT_COMPLETED, FETCHING_HTTP, FETCHING_HTTP_COMPLETED,
        FETCHING_MAGNET, FETCHING_MAGNET_COMPLETED
    }

    public static class DecodeState {
        public final Status status;
        public final Throwable error;

        public DecodeState(Status status, Throwable error) {
            this.status = status;
            this.error = error;
        }
    }

    public final MutableLiveData<DecodeState> decodeState =
            new MutableLiveData<>(new DecodeState(Status.UNKNOWN, null));
    /** The entries of the folder being shown, again after each change. */
    public final BehaviorProcessor<List<FileTree>> children = BehaviorProcessor.create();
    public FileTree fileTree;
    private FileTree curDir;
    public Throwable errorReport;
    private TorrentMetaInfo info;
    private byte[] torrentData;
    private String magnet;

    public AddTorrentViewModel(Application application) {
        super(application);
    }

    public void startDecode(Uri uri) {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        try {
            switch (scheme) {
                case "magnet":
                    // The engine would now fetch the metadata from peers; the stand-in reaches none,
                    // so the torrent can be added with what the link says.
                    info = TorrentMetaInfo.fromMagnet(uri);
                    magnet = uri.toString();
                    decodeState.setValue(new DecodeState(Status.FETCHING_MAGNET, null));
                    break;
                case "http":
                case "https":
                    decodeState.setValue(new DecodeState(Status.FETCHING_HTTP, null));
                    new Thread(() -> {
                        Throwable error;
                        try {
                            error = decode(fetch(uri));
                        } catch (FetchLinkException e) {
                            error = e;
                        }
                        decodeState.postValue(new DecodeState(Status.FETCHING_HTTP_COMPLETED, error));
                    }).start();
                    break;
                case "file":
                case "content":
                    decodeState.setValue(new DecodeState(Status.DECODE_TORRENT_FILE, null));
                    byte[] data;
                    try (InputStream in = getApplication().getContentResolver().openInputStream(uri)) {
                        data = read(in);
                    }
                    decodeState.setValue(new DecodeState(Status.DECODE_TORRENT_COMPLETED, decode(data)));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown link or path: " + uri);
            }
        } catch (Exception e) {
            decodeState.setValue(new DecodeState(Status.ERROR, e));
        }
    }

    /** Returns the decode error, or null when the data is a valid torrent. */
    private Throwable decode(byte[] data) {
        try {
            info = new TorrentMetaInfo(data);
            torrentData = data;
            return null;
        } catch (DecodeException e) {
            return e;
        }
    }

    private static byte[] fetch(Uri uri) throws FetchLinkException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new FetchLinkException("HTTP " + conn.getResponseCode());
                try (InputStream in = conn.getInputStream()) {
                    return read(in);
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            throw new FetchLinkException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null)
            throw new IOException("Cannot open the file");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    public void makeFileTree() {
        if (info == null)
            return;
        fileTree = FileTree.build(info.fileList);
        curDir = fileTree;
        children.onNext(curDir.listing());
    }

    public void upToParentDirectory() {
        chooseDirectory(FileTree.PARENT_DIR);
    }

    public void chooseDirectory(String name) {
        if (curDir != null) {
            curDir = curDir.enter(name);
            children.onNext(curDir.listing());
        }
    }

    /** Selects or deselects a file, or every file of a folder. */
    public void selectFile(String name, boolean selected) {
        FileTree node = curDir == null ? null : curDir.getChild(name);
        if (node != null) {
            node.select(selected);
            children.onNext(curDir.listing());
        }
    }

    /** False when nothing is decoded yet or a torrent's files are all deselected. */
    public boolean addTorrent() throws TorrentAlreadyExistsException {
        if (info == null)
            return false;
        FilePriority.Type[] priorities = new FilePriority.Type[info.fileList.size()];
        java.util.Arrays.fill(priorities, FilePriority.Type.NORMAL);
        if (fileTree != null) {
            for (FileTree f : fileTree.files())
                priorities[f.index] = f.getPriority().getType();
        }
        if (torrentData != null && !java.util.Arrays.asList(priorities).contains(FilePriority.Type.NORMAL))
            return false;
        TorrentEngine.getInstance(getApplication()).addTorrent(info, torrentData, magnet, priorities);
        return true;
    }
}
