/*
 * fromFile builds a snapshot of a file or folder. It reads the path, name, folder flag and
 * last-modified time once, then either counts a folder's entries or reads a file's size and media
 * type. Later changes on disk show up only in a new instance. The other fields carry no file data
 * and change only through their setters.
 */
package com.galvivo.files.model;

import com.galvivo.utils.file.MediaFileUtil;

import java.io.File;

/**
 * One file or folder shown by the file lists: its path and the stat read when it was made.
 * parent links the folder the browser came from (Back follows it); cardData carries the extra
 * payload of a card (an AppInfo, a time stamp, a preview file); cardType tells the home timeline
 * a header (1) from a file row (0).
 */
public class FileCardData {
    private String filePath = "";
    private String fileName = "";
    private long fileSize;
    private long lastModified;
    /**
     * -1 marks an instance that fromFile did not build. fromFile uses 0 for folders and
     * MediaFileUtil's type for files.
     */
    private int fileType = -1;
    private boolean dir;
    /**
     * Set only through setParent. XFileNavigationBar follows this chain up to a card with no
     * parent to build its path.
     */
    private FileCardData parent;
    private String searchData;
    private Object cardData;
    private int subFileCount;
    private int lastPos;
    private int lastPosOffset;
    private int cardType;

    public FileCardData() {
    }

    public static FileCardData fromPath(String path) {
        return fromFile(new File(path));
    }

    public static FileCardData fromFile(File file) {
        FileCardData data = new FileCardData();
        data.filePath = file.getPath();
        data.fileName = file.getName();
        data.dir = file.isDirectory();
        data.lastModified = file.lastModified();
        if (data.dir) {
            data.fileType = 0;
            // list() returns null when the folder cannot be read, and that counts as 0 entries.
            String[] children = file.list();
            data.subFileCount = children == null ? 0 : children.length;
        } else {
            // Folders keep a size of 0. For a path that does not exist, both length() and
            // lastModified() give 0.
            data.fileSize = file.length();
            data.fileType = MediaFileUtil.getFileType(data.filePath).fileType;
        }
        return data;
    }

    public static FileCardData parseFile(File file) {
        return fromFile(file);
    }

    public File newFile() {
        // Creates a new File on each call. exists() checks the disk at call time, not the stat
        // taken at creation.
        return new File(filePath);
    }

    public boolean exists() {
        return newFile().exists();
    }

    /** The starting card of a category list: no folder chosen yet. */
    public boolean isRoot() {
        // An instance made with the no-argument constructor keeps the empty path, so it counts as
        // root.
        return filePath == null || filePath.isEmpty();
    }

    public boolean isDir() {
        return dir;
    }

    public boolean isVideo() {
        return MediaFileUtil.isVideoFileType(fileType);
    }

    public boolean isImage() {
        return MediaFileUtil.isImageFileType(fileType);
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getLastModified() {
        return lastModified;
    }

    public int getFileType() {
        return fileType;
    }

    public FileCardData getParent() {
        return parent;
    }

    public void setParent(FileCardData parent) {
        this.parent = parent;
    }

    public String getSearchData() {
        return searchData;
    }

    public void setSearchData(String searchData) {
        this.searchData = searchData;
    }

    public Object getCardData() {
        return cardData;
    }

    public void setCardData(Object cardData) {
        this.cardData = cardData;
    }

    public int getSubFileCount() {
        return subFileCount;
    }

    public int getLastPos() {
        return lastPos;
    }

    public void setLastPos(int lastPos) {
        this.lastPos = lastPos;
    }

    public int getLastPosOffset() {
        return lastPosOffset;
    }

    public void setLastPosOffset(int lastPosOffset) {
        this.lastPosOffset = lastPosOffset;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
