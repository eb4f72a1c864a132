/*
 * Lazily created entry point that sets up the library and starts prefetching. init turns logging
 * off, then starts the job queue, then storage, then the cache limits in that order. prefetch
 * hands a URL to Preloader.
 */
package com.youzan.spiderman.proxy;

import android.content.Context;

import com.youzan.spiderman.cache.CacheExecutor;
import com.youzan.spiderman.job.JobManager;
import com.youzan.spiderman.util.Logger;

public class SpiderManager {

    private static SpiderManager instance = null;
    private static boolean enabled = true;

    public static SpiderManager getInstance() {
        if(instance == null) {
            instance = new SpiderManager();
        }
        return instance;
    }

    public void init(Context context) {
        Logger.setEnabled(false);
        JobManager.getInstance().init(context);
        StorageUtils.init(context);
        // Runs after StorageUtils.init; the cache limits it applies are read when each cache is
        // first created.
        CacheExecutor.init(context);
    }

    public void prefetch(Context context, String url) {
        Preloader.start(context, url);
    }
}
