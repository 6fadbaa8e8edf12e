// Stand-in for LibreTorrent's DownloadableFileItem (org.pridevex.libretorrent, vendored, not served):
// one row of the add-torrent file list.
package org.pridevex.libretorrent.ui.addtorrent;

import org.pridevex.libretorrent.core.model.filetree.FileTree;

public class DownloadableFileItem {
    public final String name;
    public final boolean isFile;
    public final boolean selected;

    public DownloadableFileItem(FileTree tree) {
        name = tree.name;
        isFile = tree.isFile();
        selected = tree.isSelected();
    }
}
