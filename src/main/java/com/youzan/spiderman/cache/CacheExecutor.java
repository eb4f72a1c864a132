/*
 * Runs every change to the image and script caches on one background thread, so the lazily created
 * cache singletons are only touched from that thread. Callers hand over a key, a ResourceRequest
 * or a directory, and each call queues a task and returns at once. cleanCacheDir scans the two
 * cache folders and queues one add task per file found, which rebuilds the in-memory index from
 * disk. init only applies the low-memory limits, so it must run before either cache is first
 * created, because each cache reads its limit when it is built.
 */
package com.youzan.spiderman.cache;

import android.content.Context;

import com.youzan.spiderman.proxy.ResourceRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheExecutor {

    /**
     * One thread means tasks run one at a time, in the order they were queued.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    public static void init(Context context) {
        CacheConfig.applyLowMemoryLimits();
    }

    public static void addScriptToCache(final String key) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The value equals the key because the key is the cache file's name, and the
                // caches use the value to find the file to measure or delete.
                ScriptCache.getInstance().put(key, key);
            }
        });
    }

    public static void addImageToCache(final String key) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ImageCache.getInstance().put(key, key);
            }
        });
    }

    public static void cacheRequest(final ResourceRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A request that is neither an image nor a script is not added to either cache.
                if(request.isImage()) {
                    ImageCache.getInstance().put(request.getCacheKey(), request.getCacheKey());
                } else if (request.isScript()) {
                    ScriptCache.getInstance().put(request.getCacheKey(), request.getCacheKey());
                }
            }
        });
    }

    public static void removeFromCache(final String key) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The key is removed from both caches because the caller gives no type.
                ImageCache.getInstance().remove(key);
                ScriptCache.getInstance().remove(key);
            }
        });
    }

    public static void clearCache() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ImageCache.getInstance().evictAll();
                ScriptCache.getInstance().evictAll();
            }
        });
    }

    /**
     * Despite its name, this deletes nothing; it registers the files found under the two named
     * subfolders into the caches.
     */
    public static void cleanCacheDir(final File dir) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // listFiles and list return null when the path is not a readable directory.
                File[] children = dir.listFiles();
                if(children != null && children.length > 0 ) {
                    for(File child : children) {
                        if("YZImageCaches".equals(child.getName())) {
                            // add image caches into memory
                            String[] files = child.list();
                            // A null listing becomes an empty array, so an unreadable folder adds
                            // nothing.
                            for(String file : files == null ? new String[0] : files) {
                                // The add is queued behind the scan task that is running now, so
                                // it runs only after the whole scan has finished.
                                addImageToCache(file);
                            }
                        } else if("YZScriptCaches".equals(child.getName())) {
                            // add script caches into memory
                            String[] files = child.list();
                            for(String file : files == null ? new String[0] : files) {
                                addScriptToCache(file);
                            }
                        }
                    }
                }
            }
        });
    }
}
