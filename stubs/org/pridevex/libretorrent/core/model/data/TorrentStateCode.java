// Stand-in for LibreTorrent's TorrentStateCode (org.pridevex.libretorrent, vendored, not served).
package org.pridevex.libretorrent.core.model.data;

public enum TorrentStateCode {
    UNKNOWN, ERROR, DOWNLOADING, SEEDING, PAUSED, STOPPED, FINISHED, CHECKING, DOWNLOADING_METADATA
}
