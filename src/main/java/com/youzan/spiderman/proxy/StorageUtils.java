/*
 * init, called with a Context, creates image and script folders under a spiderman folder in the
 * app's cache directory, plus a data folder under its files directory. It stores their paths in
 * static fields and sets a low-memory flag. The getters only read those fields and return null
 * before init.
 */
package com.youzan.spiderman.proxy;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * Below this much free space on the cache's disk the cache limits shrink.
     */
    private static final long LOW_SPACE_BYTES = 100L << 20;

    private static String cacheDir;
    private static String imageDir;
    private static String scriptDir;
    private static String dataDir;
    private static boolean lowMemory;

    public static void init(Context context) {
        File cache = new File(context.getCacheDir(), "spiderman");
        File image = new File(cache, "YZImageCaches");
        File script = new File(cache, "YZScriptCaches");
        // The data folder sits in the files directory, which the system does not clear under
        // storage pressure the way it may clear the cache directory.
        File data = new File(context.getFilesDir(), "spiderman");
        image.mkdirs();
        script.mkdirs();
        data.mkdirs();
        cacheDir = cache.getPath();
        imageDir = image.getPath();
        scriptDir = script.getPath();
        dataDir = data.getPath();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Computed once: true on a low-RAM device or when less than 100 MiB (104,857,600 bytes) is
        // usable; later changes in free space are not seen.
        lowMemory = activityManager.isLowRamDevice() || cache.getUsableSpace() < LOW_SPACE_BYTES;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static String getImageDir() {
        return imageDir;
    }

    public static String getScriptDir() {
        return scriptDir;
    }

    public static String getDataDir() {
        return dataDir;
    }

    public static boolean isLowMemory() {
        return lowMemory;
    }
}
