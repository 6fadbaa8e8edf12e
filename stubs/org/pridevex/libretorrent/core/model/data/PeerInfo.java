// Stand-in for LibreTorrent's PeerInfo (org.pridevex.libretorrent, vendored, not served): a connected peer.
package org.pridevex.libretorrent.core.model.data;

public class PeerInfo {
    public String ip;
    public String client;

    public PeerInfo(String ip, String client) {
        this.ip = ip;
        this.client = client;
    }
}
