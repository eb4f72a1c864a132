/*
 * Holds the byte limits for the image and script LRU caches, and lowers both once when
 * StorageUtils reports low memory.
 */
package com.youzan.spiderman.cache;

import com.youzan.spiderman.proxy.StorageUtils;

public class CacheConfig {
    /**
     * 50 << 20 is 50 MiB, or 52,428,800 bytes.
     */
    private static int imageCacheSize = 50 << 20;
    private static int scriptCacheSize = 30 << 20;

    public static void applyLowMemoryLimits() {
        if(StorageUtils.isLowMemory()) {
            // low memory, reduce max disk usage
            imageCacheSize = 17476266;
            // 10 << 20 is 10 MiB, or 10,485,760 bytes.
            scriptCacheSize = 10 << 20;
        }
    }

    public static int getImageCacheSize() {
        return imageCacheSize;
    }

    public static int getScriptCacheSize() {
        return scriptCacheSize;
    }
}
