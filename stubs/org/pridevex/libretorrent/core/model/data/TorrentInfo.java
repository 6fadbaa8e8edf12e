// Stand-in for LibreTorrent's TorrentInfo (org.pridevex.libretorrent, vendored, not served):
// a torrent's state as the engine reports it.
package org.pridevex.libretorrent.core.model.data;

public class TorrentInfo {
    public final String torrentId;
    public final String name;
    public final TorrentStateCode stateCode;
    public final int progress;
    public final long receivedBytes;
    public final long totalBytes;
    public final long downloadSpeed;
    public final long dateAdded;

    public TorrentInfo(String torrentId, String name, TorrentStateCode stateCode, int progress,
                       long receivedBytes, long totalBytes, long downloadSpeed, long dateAdded) {
        this.torrentId = torrentId;
        this.name = name;
        this.stateCode = stateCode;
        this.progress = progress;
        this.receivedBytes = receivedBytes;
        this.totalBytes = totalBytes;
        this.downloadSpeed = downloadSpeed;
        this.dateAdded = dateAdded;
    }
}
