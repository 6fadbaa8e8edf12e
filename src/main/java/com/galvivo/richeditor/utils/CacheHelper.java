package com.galvivo.richeditor.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The static block creates a map and discards it; it has no lasting effect.
 */
public class CacheHelper {

    static {
        new HashMap<>();
    }

    private static class Utils {
    }

    /**
     * Inner, non-static class, so it needs an enclosing CacheHelper instance.
     */
    public class CacheHelperManager {
        // 总缓存大小
        AtomicLong totalSize;
        // 文件计数
        AtomicInteger fileCount;
        // 文件编辑时间
        Map<File, Long> fileModifiedTimes;
        // 缓存目录
        protected File cacheDir;

        final long getFileSize(File file) {
            // Returns the byte length, which is 0 for a missing file.
            return file.length();
        }
    }
}
