// Stand-in for LibreTorrent's TorrentListItem (org.pridevex.libretorrent, vendored, not served):
// one row of the torrent list.
package org.pridevex.libretorrent.ui.main;

import org.pridevex.libretorrent.core.model.data.TorrentInfo;

public class TorrentListItem extends TorrentInfo {
    public TorrentListItem(TorrentInfo i) {
        super(i.torrentId, i.name, i.stateCode, i.progress, i.receivedBytes, i.totalBytes, i.downloadSpeed, i.dateAdded);
    }
}
