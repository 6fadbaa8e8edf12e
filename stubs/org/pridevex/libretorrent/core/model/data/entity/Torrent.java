// Stand-in for LibreTorrent's Torrent entity (org.pridevex.libretorrent, vendored, not served):
// one row of the Torrent table that TorrentDao_Impl reads and writes.
package org.pridevex.libretorrent.core.model.data.entity;

import android.net.Uri;

/**
 * A torrent added to the app, one row of the Torrent table: where it downloads to, when it was
 * added, whether the user paused it, and the magnet link it came from (if any).
 */
public class Torrent {

    public String id;

    public String name;

    public Uri downloadPath;

    public long dateAdded;

    public String error;

    public boolean manuallyPaused;

    private String magnet;

    public boolean downloadingMetadata;

    public int visibility;

    public Torrent(String id, String magnet, Uri downloadPath, String name, boolean manuallyPaused,
                   long dateAdded) {
        this.id = id;
        this.magnet = magnet;
        this.downloadPath = downloadPath;
        this.name = name;
        this.manuallyPaused = manuallyPaused;
        this.dateAdded = dateAdded;
    }

    public String getMagnet() {
        return magnet;
    }
}
