/*
 * Keeps bitmaps in memory for Volley's ImageLoader, evicting the least recently used first.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Wrapper ImageCache for support volley's ImageLoader,
 */
final class VolleyImageCache implements ImageLoader.ImageCache {

    /**
     * Capacity is counted in bytes as sizeOf reports them: 10 * 1024 * 1024 = 10485760. Two
     * 1000x1000 ARGB_8888 bitmaps of 4000000 bytes each fit, and a third evicts the least recently
     * used one.
     */
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return sizeOfBitmap(key, value);
        }

        protected int sizeOfBitmap(String key, Bitmap bitmap) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    public VolleyImageCache() {}

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
