/*
 * Path helpers plus recursive delete, list, copy and move for files and folder trees. Copy and
 * move walk folders depth first, report each finished file or folder to an OnFileChangedListener
 * and poll it for cancel. Move falls back on a copy followed by a delete, and all byte copying
 * goes through copyStream, which closes both streams.
 */
package com.galvivo.utils.file;

import android.text.TextUtils;

import com.galvivo.utils.io.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FileUtils {

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The last path segment of a path or URL, without query or fragment. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        String name = path;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        // Trailing slashes are stripped so a folder path gives its own name: "a/b/" gives "b", and
        // "dir/x.mp4?v=1#t" gives "x.mp4".
        while (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes a file, or a folder with everything in it; with deleteSelf false a folder is only
     * emptied.
     */
    public static boolean deleteFile(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return false;
        }
        boolean ok = true;
        // listFiles is null for a plain file, so a file goes straight to its own delete. Children
        // go first because a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= deleteFile(child, true);
            }
        }
        // file.delete() runs first, so the folder is still tried even when a child failed; the
        // result is false if either one failed.
        return deleteSelf ? file.delete() && ok : ok;
    }

    /** Adds every file (not folder) under the folder to the list. */
    public static void listFiles(List<File> out, String dir) {
        // This is null when dir is not a folder or cannot be read, and then nothing is added.
        File[] children = new File(dir).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                listFiles(out, child.getPath());
            } else {
                out.add(child);
            }
        }
    }

    /**
     * Copies a file or a folder into the folder destDir (keeping its name). Each copied file is
     * reported to the listener; a cancel stops the copy.
     */
    public static void copyFile(String src, String destDir, OnFileChangedListener listener) throws IOException {
        File from = new File(src);
        File to = new File(destDir, from.getName());
        if (from.isDirectory()) {
            createDir(to.getPath());
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Cancel is checked before each child; returning here also skips reporting
                    // this folder.
                    if (listener != null && listener.isCancelled()) {
                        return;
                    }
                    copyFile(child.getPath(), to.getPath(), listener);
                }
            }
        } else {
            createDir(destDir);
            // copyStream closes both streams, even when a read or write fails.
            copyStream(new FileInputStream(from), new FileOutputStream(to));
        }
        if (listener != null) {
            // Folders are reported too, after all of their contents.
            listener.onFileChanged(to);
        }
    }

    /**
     * Moves a file or a folder into the folder destDir; a rename when it can, else copy and delete.
     */
    public static void moveFile(String src, String destDir, OnFileChangedListener listener) throws IOException {
        File from = new File(src);
        File to = new File(destDir, from.getName());
        createDir(destDir);
        // renameTo can fail, for example when source and target are on different file systems;
        // that case takes the copy path.
        if (from.renameTo(to)) {
            if (listener != null) {
                listener.onFileChanged(to);
            }
            return;
        }
        copyFile(src, destDir, listener);
        // After a cancel the source is kept, and the part already copied stays in destDir.
        if (listener == null || !listener.isCancelled()) {
            deleteFile(from, true);
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            IoUtil.closeQuietly(in);
            IoUtil.closeQuietly(out);
        }
    }
}
