// Stand-in for LibreTorrent's TorrentDao (org.pridevex.libretorrent, vendored, not served): the DAO
// that the first commit's Room-generated TorrentDao_Impl implements.
package org.pridevex.libretorrent.core.storage.dao;

import org.pridevex.libretorrent.core.model.data.entity.Torrent;
import org.pridevex.libretorrent.core.model.data.entity.TorrentTagInfo;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Access to the Torrent and TorrentTagInfo tables; TorrentDao_Impl runs the queries.
 */
public abstract class TorrentDao {

    public abstract void add(Torrent torrent);

    public abstract void update(Torrent torrent);

    public abstract void delete(Torrent torrent);

    public abstract List<Torrent> getAllTorrents();

    public abstract Torrent getTorrentById(String id);

    /** Fails with EmptyResultSetException when there is no such torrent. */
    public abstract Single<Torrent> getTorrentByIdSingle(String id);

    /** Emits the torrent now and after each change of the Torrent table. */
    public abstract Flowable<Torrent> observeTorrentById(String id);

    public abstract void addTag(TorrentTagInfo tag);

    public abstract void addTags(List<TorrentTagInfo> tags);

    public abstract void deleteTag(TorrentTagInfo tag);

    public abstract void deleteTagsByTorrentId(String torrentId);

    /** Replaces the torrent's tags with these; TorrentDao_Impl runs it in one transaction. */
    public void replaceTags(String torrentId, List<TorrentTagInfo> tags) {
        deleteTagsByTorrentId(torrentId);
        addTags(tags);
    }
}
