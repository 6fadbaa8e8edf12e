// Stand-in for LibreTorrent's FilePriority (org.pridevex.libretorrent, vendored, not served):
// a file's download priority; a folder whose files differ is MIXED.
package org.pridevex.libretorrent.core.model.filetree;

public class FilePriority {
    public enum Type { IGNORE, NORMAL, HIGH, MIXED }

    private final Type type;

    public FilePriority(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
