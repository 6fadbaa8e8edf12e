/*
 * Tallies the files directly inside a cache directory. CacheDirRescan walks the listing and sums
 * each file's length through the manager's getFileSize. It counts the entries and records each
 * file's last-modified time in the manager's map. It then replaces the manager's atomic total size
 * and file count, so the manager's fields must be set before the runnable runs.
 */
package com.galvivo.richeditor.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CacheHelper {

    static {
        new HashMap<>();
    }

    private static class Utils {
    }

    public class CacheHelperManager {
        // 总缓存大小
        AtomicLong totalSize;
        // 文件计数
        AtomicInteger fileCount;
        // 文件编辑时间
        Map<File, Long> fileModifiedTimes;
        // 缓存目录
        protected File cacheDir;

        /**
         * Size of a single file as reported by File.length, used for each entry during a rescan.
         */
        final long getFileSize(File file) {
            return file.length();
        }
    }

    static class CacheDirRescan implements Runnable {
        CacheHelper.CacheHelperManager manager;

        /**
         * Subdirectories are counted like files, using their own length, and are not descended
         * into.
         */
        @Override
        public void run() {
            File[] fileList = manager.cacheDir.listFiles();
            // listFiles returns null when cacheDir is not a readable directory; in that case the
            // existing totals and map are left as they were.
            if (fileList != null) {
                int temp_size = 0;
                int count = 0;
                for (File file : fileList) {
                    temp_size += manager.getFileSize(file);
                    count += 1;
                    manager.fileModifiedTimes.put(file, file.lastModified());
                }
                // Totals are overwritten, not added to, while map entries are only added or
                // updated, never removed here.
                manager.totalSize.set(temp_size);
                manager.fileCount.set(count);
            }
        }
    }
}
