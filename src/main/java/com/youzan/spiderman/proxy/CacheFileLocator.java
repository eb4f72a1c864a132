/*
 * Maps a request to its cached file in the image or script directory, named by the request's cache
 * key. If the file is missing, it starts a fetch through ResourceFetcher and returns null so the
 * caller falls back.
 */
package com.youzan.spiderman.proxy;

import java.io.File;

public class CacheFileLocator {
    private static String baseDir = StorageUtils.getCacheDir();
    private static String scriptDir = StorageUtils.getScriptDir();
    private static String imageDir = StorageUtils.getImageDir();

    public static File locateFile(ResourceRequest request) {

        File cacheFile = null;
        if(request.isImage()) {
            cacheFile = new File(imageDir, request.getCacheKey());
        } else if(request.isScript()) {
            cacheFile = new File(scriptDir, request.getCacheKey());
        }

        // Types that are neither image nor script leave cacheFile null, so they also trigger a
        // fetch.
        if(cacheFile == null || !cacheFile.exists()) {
            // cache file not found
            ResourceFetcher.getInstance().fetch(request);
            return null;
        } else {
            return cacheFile;
        }
    }
}
