/*
 * fromFile reads a file's path, name, media type and last-modified time once. Unlike FileCardData,
 * it keeps no size and no child count.
 */
package com.galvivo.files.model;

import com.galvivo.utils.file.MediaFileUtil;

import java.io.File;

/** The properties the details dialog shows for one file. */
public class FileDetailData {
    private String filePath;
    private String fileName;
    private int fileType;
    /**
     * Boxed, but fromFile always fills it; it is null only in an instance made with the implicit
     * constructor.
     */
    private Long lastModified;

    public static FileDetailData fromFile(File file) {
        FileDetailData data = new FileDetailData();
        data.filePath = file.getPath();
        data.fileName = file.getName();
        // Folders get type 0, the same value FileCardData.fromFile uses; files get MediaFileUtil's
        // type for their path.
        data.fileType = file.isDirectory() ? 0 : MediaFileUtil.getFileType(file.getPath()).fileType;
        data.lastModified = file.lastModified();
        return data;
    }

    public File newFile() {
        return new File(filePath);
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public Long getLastModified() {
        return lastModified;
    }
}
