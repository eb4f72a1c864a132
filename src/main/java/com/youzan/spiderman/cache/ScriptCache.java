/*
 * Keeps the script cache as an LRU index of file names inside the script directory. Each entry is
 * weighted by the size of its file in bytes, and when an entry is evicted, removed or replaced,
 * the old file is deleted.
 */
package com.youzan.spiderman.cache;

import com.youzan.spiderman.proxy.StorageUtils;

import java.io.File;

public class ScriptCache extends LruCache<String, String> {

    private static ScriptCache instance;
    private static String cacheDir = StorageUtils.getScriptDir();

    /**
     * Created lazily without locking; CacheExecutor calls it only from its single worker thread.
     */
    public static ScriptCache getInstance() {
        if (instance == null) {
            // The limit is taken from CacheConfig at first creation, so applyLowMemoryLimits must
            // run before this for the lower value to apply.
            instance = new ScriptCache(CacheConfig.getScriptCacheSize());
        }
        return instance;
    }

    public ScriptCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // The old value is the stored file name inside the script directory.
        File file = new File(cacheDir, oldValue);
        if(file.exists()) {
            file.delete();
        }
    }

    @Override
    protected int sizeOf(String key, String value) {
        int size = 0;
        File file = new File(cacheDir, value);
        if(file.exists()) {
            // The file length in bytes, as an int, is the weight; a missing file weighs 0.
            size = (int) file.length();
        }
        return size;
    }
}
