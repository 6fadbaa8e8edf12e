package com.galvivo.utils.file;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file, or a folder with all it holds; true when nothing is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
