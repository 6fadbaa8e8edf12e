// Stand-in for LibreTorrent's BencodeFileItem (org.pridevex.libretorrent, vendored, not served):
// one file of a torrent, its path inside the torrent ("/"-separated), its index and size.
package org.pridevex.libretorrent.core.model.data.metainfo;

public class BencodeFileItem {
    public final String path;
    public final int index;
    public final long size;

    public BencodeFileItem(String path, int index, long size) {
        this.path = path;
        this.index = index;
        this.size = size;
    }
}
