// Stand-in for LibreTorrent's file tree (org.pridevex.libretorrent, vendored, not served): the folders and
// files of a torrent. A file carries its index and priority; it is selected for download unless its
// priority is IGNORE. A folder's size, selection and priority are those of the files below it.
package org.pridevex.libretorrent.core.model.filetree;

import org.pridevex.libretorrent.core.model.data.metainfo.BencodeFileItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileTree {
    public static final String PARENT_DIR = "..";

    public final String name;
    /** The file's index in the torrent; -1 for a folder. */
    public final int index;
    public final FileTree parent;
    private final long fileSize;
    private FilePriority.Type priority = FilePriority.Type.NORMAL;
    private final Map<String, FileTree> children = new LinkedHashMap<>();

    public FileTree(String name, int index, long size, FileTree parent) {
        this.name = name;
        this.index = index;
        this.fileSize = size;
        this.parent = parent;
    }

    /** Builds the tree of a torrent's files under a nameless root folder. */
    public static FileTree build(List<BencodeFileItem> files) {
        FileTree root = new FileTree("", -1, 0, null);
        for (BencodeFileItem item : files) {
            FileTree dir = root;
            String[] parts = item.path.split("/");
            for (int i = 0; i < parts.length - 1; i++) {
                FileTree next = dir.children.get(parts[i]);
                if (next == null) {
                    next = new FileTree(parts[i], -1, 0, dir);
                    dir.children.put(parts[i], next);
                }
                dir = next;
            }
            String name = parts[parts.length - 1];
            dir.children.put(name, new FileTree(name, item.index, item.size, dir));
        }
        return root;
    }

    public boolean isFile() {
        return index >= 0;
    }

    public FileTree getChild(String name) {
        return children.get(name);
    }

    /** The folder a click on an entry leads to: its parent for "..", a child folder, else this one. */
    public FileTree enter(String name) {
        FileTree child = children.get(name);
        if (name.equals(PARENT_DIR))
            return parent == null ? this : parent;
        return child == null || child.isFile() ? this : child;
    }

    /** The entries shown for this folder: ".." first when it has a parent, then its children. */
    public List<FileTree> listing() {
        List<FileTree> list = new ArrayList<>();
        if (parent != null)
            list.add(new FileTree(PARENT_DIR, -1, 0, parent));
        list.addAll(children.values());
        return list;
    }

    public long size() {
        long size = fileSize;
        for (FileTree child : children.values())
            size += child.size();
        return size;
    }

    public List<FileTree> files() {
        List<FileTree> list = new ArrayList<>();
        if (isFile())
            list.add(this);
        for (FileTree child : children.values())
            list.addAll(child.files());
        return list;
    }

    public boolean isSelected() {
        List<FileTree> files = files();
        for (FileTree f : files) {
            if (f.priority == FilePriority.Type.IGNORE)
                return false;
        }
        return !files.isEmpty();
    }

    public void select(boolean selected) {
        setPriority(selected ? FilePriority.Type.NORMAL : FilePriority.Type.IGNORE);
    }

    public void setPriority(FilePriority.Type type) {
        priority = type;
        for (FileTree child : children.values())
            child.setPriority(type);
    }

    /** The files' common priority, MIXED when they differ, null for an empty folder (".." shows as NORMAL). */
    public FilePriority getPriority() {
        if (isFile())
            return new FilePriority(priority);
        FilePriority.Type common = null;
        for (FileTree f : files()) {
            if (common == null)
                common = f.priority;
            else if (common != f.priority)
                return new FilePriority(FilePriority.Type.MIXED);
        }
        if (common == null)
            return name.equals(PARENT_DIR) ? new FilePriority(FilePriority.Type.NORMAL) : null;
        return new FilePriority(common);
    }
}
