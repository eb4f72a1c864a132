/*
 * Keeps one shared fetcher whose two-thread pool downloads image and script resources into the
 * folders StorageUtils names. fetch picks the folder and claims the cache key in a shared set.
 * download streams the body into a temporary file, renames it to the key and adds the key to
 * CacheExecutor's image or script cache. It then notifies listeners, such as the one
 * CacheController.prepare adds. The key is released whether the download succeeds or fails.
 */
package com.youzan.spiderman.proxy;

import com.youzan.spiderman.cache.CacheExecutor;
import com.youzan.spiderman.util.FileUtils;
import com.youzan.spiderman.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads missed resources in the background into the cache folders; a key already being
 * fetched is not fetched twice.
 */
public class ResourceFetcher {

    private static final String TAG = "ResourceFetcher";
    private static final ResourceFetcher instance = new ResourceFetcher();

    public static ResourceFetcher getInstance() {
        return instance;
    }

    /**
     * At most two downloads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Set<String> fetching = Collections.synchronizedSet(new HashSet<String>());
    private final List<CacheController.CacheListener> listeners = new CopyOnWriteArrayList<CacheController.CacheListener>();

    public void addListener(CacheController.CacheListener listener) {
        listeners.add(listener);
    }

    /**
     * Requests that are neither image nor script are ignored.
     */
    public void fetch(final ResourceRequest request) {
        final String dir = request.isImage() ? StorageUtils.getImageDir()
                : request.isScript() ? StorageUtils.getScriptDir() : null;
        // add returns false while the key is in flight, so a second request for it is dropped
        // rather than queued.
        if (dir == null || !fetching.add(request.getCacheKey())) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(request, dir);
                } catch (IOException e) {
                    Logger.warn(TAG, "fetch " + request.getUri() + " failed", e);
                } finally {
                    // The key is released in finally, so a failed download can be requested again
                    // later.
                    fetching.remove(request.getCacheKey());
                }
            }
        });
    }

    private void download(ResourceRequest request, String dir) throws IOException {
        String key = request.getCacheKey();
        // The body is written under a temporary name in the same folder, so the final name appears
        // only once the whole body is on disk: key abc is written to abc_tmp, then renamed to abc.
        File tmp = new File(dir, key + "_tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        try {
            // Only 200 is accepted; HttpURLConnection follows redirects only within one protocol
            // by default, so a redirect from http to https ends here as a 3xx.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                // REPLACE_EXISTING overwrites a temporary file left by an earlier failed attempt.
                Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            connection.disconnect();
        }
        FileUtils.rename(tmp.getPath(), new File(dir, key).getPath());
        if (request.isImage()) {
            CacheExecutor.addImageToCache(key);
        } else {
            CacheExecutor.addScriptToCache(key);
        }
        // Listeners are called on the pool thread; the copy-on-write list lets addListener run
        // while this loop iterates.
        for (CacheController.CacheListener listener : listeners) {
            listener.onCacheChanged(key);
        }
    }
}
