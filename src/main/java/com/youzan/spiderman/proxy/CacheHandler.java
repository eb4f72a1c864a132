/*
 * Answers a web resource request from the disk cache, or returns null so the caller loads it
 * normally. getResponse builds a ResourceRequest, checks it against the whitelist, asks
 * CacheFileLocator for the file, records a hit or a miss on the CacheController, and refreshes the
 * entry in the LRU index. clear, evict and registerListener pass straight through to the
 * controller.
 */
package com.youzan.spiderman.proxy;

import android.net.Uri;

import com.youzan.spiderman.cache.CacheExecutor;
import com.youzan.spiderman.util.FileContentWriter;
import com.youzan.spiderman.util.Logger;
import com.youzan.spiderman.util.ResourceUtils;

import java.io.File;
import java.io.IOException;

public class CacheHandler {
    private CacheController cache;

    public CacheHandler(CacheController.CacheSettings settings) {
        cache = new CacheController(settings);
    }

    public ResourceResponse getResponse(Uri uri) {
        cache.prepare();
        ResourceRequest request = new ResourceRequest(uri);
        // Requests that are not whitelisted return null without recording a hit or a miss.
        if (ResourceWhitelist.isCacheable(request)) {
            // check cache
            File cacheFile = CacheFileLocator.locateFile(request);
            if(cacheFile != null) {
                // A hit is recorded before the file is read.
                cache.record(1, true);
                // Putting the key again marks it as most recently used, and adds it if the index
                // does not know it yet.
                CacheExecutor.cacheRequest(request);

                try {
                    // The whole file is read into memory, and the charset is "UTF-8" for every
                    // type.
                    return new ResourceResponse(ResourceUtils.getMimeType(request.getType()), "UTF-8", FileContentWriter.read(cacheFile));
                } catch (IOException e) {
                    Logger.warn("CacheHandler", "build web resource response exception", e);
                }
            }

            // Reached on a cache miss and also when reading fails after a hit was recorded.
            cache.record(1, false);
        }
        return null;
    }

    public void clear() {
        cache.clear();
    }

    public void evict(String cacheKey) {
        cache.remove(cacheKey);
    }

    public void registerListener(String cacheKey, CacheController.CacheListener listener) {
        cache.registerListener(cacheKey, listener);
    }
}
