/*
 * Keeps the image cache as an LRU index of file names inside the image directory. Each entry is
 * weighted by the size of its file in bytes, and when an entry leaves the index its file is
 * deleted from disk.
 */
package com.youzan.spiderman.cache;

import com.youzan.spiderman.proxy.StorageUtils;

import java.io.File;

public class ImageCache extends LruCache<String, String> {

    private static ImageCache instance;
    private static String cacheDir = StorageUtils.getImageDir();

    /**
     * Created lazily without locking; CacheExecutor reaches it only from its single thread.
     */
    public static ImageCache getInstance() {
        if (instance == null) {
            // The size limit is read once here, so later changes in CacheConfig do not affect an
            // instance that already exists.
            instance = new ImageCache(CacheConfig.getImageCacheSize());
        }
        return instance;
    }

    public ImageCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // The old value is the file name, so removing or evicting an entry deletes its cached
        // image.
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
            // A missing file weighs 0, so it never forces other entries out.
            size = (int) file.length();
        }
        return size;
    }
}
