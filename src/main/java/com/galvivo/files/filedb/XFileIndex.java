/*
 * Plain holder for one indexed file's size, type and last-modified time, added to the path and
 * name from XFileRecord. It only stores what its setters are given.
 */
package com.galvivo.files.filedb;

/**
 * One indexed file: its path, name, size, type and last-modified time.
 */
public class XFileIndex extends XFileRecord {

    private long fileSize;

    private long fileType;

    private long lastModified;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileType() {
        return fileType;
    }

    public void setFileType(long fileType) {
        this.fileType = fileType;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
