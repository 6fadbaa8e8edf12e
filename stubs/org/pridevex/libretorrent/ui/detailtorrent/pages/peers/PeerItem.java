// Stand-in for LibreTorrent's PeerItem (org.pridevex.libretorrent, vendored, not served): a peer row.
package org.pridevex.libretorrent.ui.detailtorrent.pages.peers;

import org.pridevex.libretorrent.core.model.data.PeerInfo;

public class PeerItem extends PeerInfo {
    public PeerItem(PeerInfo info) {
        super(info.ip, info.client);
    }
}
