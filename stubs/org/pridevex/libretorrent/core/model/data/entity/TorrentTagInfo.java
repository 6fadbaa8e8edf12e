// Stand-in for LibreTorrent's TorrentTagInfo entity (org.pridevex.libretorrent, vendored, not served):
// one row of the TorrentTagInfo table.
package org.pridevex.libretorrent.core.model.data.entity;

/**
 * Links a tag to a torrent, one row of the TorrentTagInfo table.
 */
public class TorrentTagInfo {

    public long tagId;

    public String torrentId;

    public TorrentTagInfo(long tagId, String torrentId) {
        this.tagId = tagId;
        this.torrentId = torrentId;
    }
}
