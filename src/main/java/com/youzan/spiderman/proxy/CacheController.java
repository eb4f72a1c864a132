/*
 * Tracks the resource cache. prepare loads a CachePreference once, cleans the cache folder through
 * CacheExecutor and registers a listener on the shared ResourceFetcher. When a download finishes,
 * that listener marks the key as cached and saves the preference. It then passes the key to
 * whichever listener registerListener stored for it. record keeps hit and miss totals under the
 * same lock that guards the preference, while clear and remove go straight to CacheExecutor.
 */
package com.youzan.spiderman.proxy;

import com.youzan.spiderman.cache.CacheExecutor;
import com.youzan.spiderman.util.Logger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheController {

    private static final String TAG = "CacheController";

    public static class CacheSettings {
    }

    public interface CacheListener {
        void onCacheChanged(String cacheKey);
    }

    private final Map<String, CacheListener> listeners = new ConcurrentHashMap<String, CacheListener>();
    private CachePreference preference;
    private int hitCount;
    private int missCount;

    public CacheController(CacheSettings settings) {
    }

    /**
     * The first call loads the cached-key preference, rebuilds the cache index from disk and
     * starts listening for fetched resources; later calls do nothing.
     */
    public synchronized void prepare() {
        if (preference != null) {
            return;
        }
        preference = CachePreference.load();
        // StorageUtils.init must have run first, since getCacheDir gives null before it and new
        // File(null) throws NullPointerException; preference is already set by then, so after such
        // a throw later prepare calls return at once.
        CacheExecutor.cleanCacheDir(new File(StorageUtils.getCacheDir()));
        ResourceFetcher.getInstance().addListener(new CacheListener() {
            @Override
            public void onCacheChanged(String cacheKey) {
                // Runs on a fetcher thread, so it locks the controller to keep preference updates
                // apart from prepare and record.
                synchronized (CacheController.this) {
                    preference.markCached(cacheKey);
                    preference.save();
                }
                // Looked up after the lock is released; a key with no registered listener is only
                // recorded in the preference.
                CacheListener listener = listeners.get(cacheKey);
                if (listener != null) {
                    listener.onCacheChanged(cacheKey);
                }
            }
        });
    }

    public synchronized void record(int count, boolean hit) {
        if (hit) {
            hitCount += count;
        } else {
            missCount += count;
        }
        Logger.debug(TAG, "hit %d, miss %d", hitCount, missCount);
    }

    public void clear() {
        CacheExecutor.clearCache();
    }

    public void remove(String cacheKey) {
        CacheExecutor.removeFromCache(cacheKey);
    }

    public void registerListener(String cacheKey, CacheListener listener) {
        // There is one map entry per key, so a second listener for the same key replaces the
        // first, and it is not removed after it is called.
        listeners.put(cacheKey, listener);
    }
}
