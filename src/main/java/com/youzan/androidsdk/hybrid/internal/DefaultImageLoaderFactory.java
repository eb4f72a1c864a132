/*
 * Supplies the fallback image loader factory: each call to newInstance builds a fresh
 * DefaultImageLoaderProvider, and the Context argument is not used.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderFactory;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

/**
 * 缺省的图片加载器工程类 {@link DefaultImageLoaderFactory#newInstance(Context)} 返回缺省的图片加载器.
 *
 */
public class DefaultImageLoaderFactory implements ImageLoaderFactory {

    public static final String TAG = "";

    @Override
    public ImageLoaderProvider newInstance(Context context) {
        return new DefaultImageLoaderProvider();
    }

    @Override
    public String toString() {
        // The factory prints as the TAG constant.
        return TAG;
    }
}
