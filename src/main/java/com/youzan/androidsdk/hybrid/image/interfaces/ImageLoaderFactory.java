package com.youzan.androidsdk.hybrid.image.interfaces;

import android.content.Context;

/**
 * Gives the SDK the image loader the host app chose.
 */
public interface ImageLoaderFactory {
    /**
     * Called for every request that is built, so it may make a provider each time.
     */
    ImageLoaderProvider newInstance(Context context);
}
