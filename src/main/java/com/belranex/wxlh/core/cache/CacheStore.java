package com.belranex.wxlh.core.cache;

import android.content.Context;

/**
 * The app's shared cache handle, bound to the application context.
 */
public class CacheStore {

    private static CacheStore instance;

    private final Context context;

    private CacheStore(Context context) {
        this.context = context;
    }

    public static synchronized CacheStore get(Context context) {
        if (instance == null) {
            // The first caller's context is kept for the whole process; later contexts are
            // ignored.
            instance = new CacheStore(context);
        }
        return instance;
    }
}
