/*
 * Unpacks a zip into a folder, and packs files and folder trees into a zip, both streaming in 16
 * KB chunks. Both report finished files to an OnFileChangedListener and poll it for cancel; a
 * cancel ends the work early and leaves whatever was already written.
 */
package com.galvivo.utils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /** Unpacks the zip into destDir; each file written is reported; a cancel stops it. */
    public static void unzipFile(File zip, String destDir, OnFileChangedListener listener) throws IOException {
        // Made canonical once so it compares cleanly with each entry's canonical path.
        File root = new File(destDir).getCanonicalFile();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (listener != null && listener.isCancelled()) {
                    return;
                }
                // The canonical form resolves ".." and links, so an entry like "../x" lands
                // outside root and is refused with an IOException before anything is written.
                File out = new File(root, entry.getName()).getCanonicalFile();
                // Path.startsWith compares whole name parts, so a sibling folder such as "dest2"
                // is not taken as inside "dest".
                if (!out.toPath().startsWith(root.toPath())) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (FileOutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[16 * 1024];
                    int n;
                    // in.read stops at the end of the current entry, not at the end of the whole
                    // archive.
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
                if (listener != null) {
                    listener.onFileChanged(out);
                }
            }
        }
    }

    /** Packs the files and folders into the zip; each file added is reported; a cancel stops it. */
    public static void zipFiles(List<File> files, File zip, OnFileChangedListener listener) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File f : files) {
                add(out, f, f.getName(), listener);
            }
        }
    }

    private static void add(ZipOutputStream out, File f, String name, OnFileChangedListener listener) throws IOException {
        if (listener != null && listener.isCancelled()) {
            return;
        }
        if (f.isDirectory()) {
            // The trailing slash marks a folder entry, which keeps an empty folder in the zip.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = f.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Names grow as parent/child, so entries stay relative to each top item's own
                    // name.
                    add(out, child, name + "/" + child.getName(), listener);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        out.closeEntry();
        if (listener != null) {
            listener.onFileChanged(f);
        }
    }
}
