package com.galvivo.richeditor.utils;

import java.io.File;

/**
 * Rescans the cache directory and resets the size and count totals from scratch.
 */
class CacheHelper$CacheHelperManager$1 implements Runnable {
    CacheHelper.CacheHelperManager manager;

    @Override
    public void run() {
        File[] fileList = manager.cacheDir.listFiles();
        // listFiles returns null when the directory does not exist or is unreadable; in that case
        // the totals are left unchanged.
        if (fileList != null) {
            // The sum is an int, so totals above about 2 GB overflow before they are stored in the
            // AtomicLong.
            int temp_size = 0;
            int count = 0;
            for (File file : fileList) {
                temp_size += manager.getFileSize(file);
                count += 1;
                // Existing entries are overwritten. Entries for files that no longer exist are
                // never removed.
                manager.fileModifiedTimes.put(file, file.lastModified());
            }
            manager.totalSize.set(temp_size);
            manager.fileCount.set(count);
        }
    }
}
