// Stand-in for LibreTorrent's TorrentContentFileItem (org.pridevex.libretorrent, vendored, not served):
// one row of a torrent's content list, with its priority.
package org.pridevex.libretorrent.ui.detailtorrent.pages.files;

import org.pridevex.libretorrent.core.model.filetree.FilePriority;
import org.pridevex.libretorrent.core.model.filetree.FileTree;

public class TorrentContentFileItem {
    public final String name;
    public final boolean isFile;
    public final FilePriority priority;
    public final long size;

    public TorrentContentFileItem(FileTree tree) {
        name = tree.name;
        isFile = tree.isFile();
        priority = tree.getPriority();
        size = tree.size();
    }
}
