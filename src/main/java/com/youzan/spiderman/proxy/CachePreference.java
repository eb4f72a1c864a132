/*
 * Keeps the set of cache keys marked as cached and stores it as JSON in "cache_data" under the
 * data directory. load reads the file at once on the calling thread, and falls back to an empty
 * set on any failure. save turns the set into JSON at once, then hands the write to the job queue
 * as a SaveFileJob.
 */
package com.youzan.spiderman.proxy;

import com.youzan.spiderman.job.JobManager;
import com.youzan.spiderman.job.SaveFileJob;
import com.youzan.spiderman.util.FileUtils;
import com.youzan.spiderman.util.JsonUtils;
import com.youzan.spiderman.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class CachePreference {
    private Set<String> cachedKeys = null;

    /**
     * The constructor is private, so load is the only way to get an instance.
     */
    private CachePreference() {
        cachedKeys = new HashSet<String>();
    }

    public boolean isCached(String cacheKey) {
        return cachedKeys.contains(cacheKey);
    }

    public void markCached(String cacheKey) {
        cachedKeys.add(cacheKey);
    }

    public static CachePreference load() {
        CachePreference cachePreference = null;
        File cacheFile = new File(StorageUtils.getDataDir(), "cache_data");
        // If there is no saved file yet, the result is an empty set.
        if(cacheFile.exists()) {
            try {
                String content = FileUtils.read(cacheFile.getPath());
                Logger.warn("==========", content);
                cachePreference = JsonUtils.fromJson(content, CachePreference.class);
            } catch (IOException e) {
                // A read error is logged, and an empty set is used instead.
                Logger.error("CachePreference", e);
            }
        }

        // This also covers fromJson returning null.
        if(cachePreference == null) {
            cachePreference = new CachePreference();
        }
        return cachePreference;
    }

    public void save() {
        File cacheFile = new File(StorageUtils.getDataDir(), "cache_data");
        // The JSON is made at call time, so keys marked after this call are not part of this save.
        String content = JsonUtils.toJson(this);
        // The write runs later on the job queue, and it is dropped if JobManager has not been
        // initialized.
        JobManager.getInstance().addJob(SaveFileJob.create(cacheFile.getPath(), content));
    }
}
