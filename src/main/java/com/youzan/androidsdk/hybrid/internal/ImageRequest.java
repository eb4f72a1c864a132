/*
 * Binds one image loader provider to the options and listener collected by ImageRequestBuilder,
 * and drives the load. createImageView and load both go through that same provider, so a view made
 * here has the type its own paint step expects.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

/**
 * 一个图片请求的实例
 *
 */
public class ImageRequest {

    private final ImageLoaderProvider imageLoaderProvider;
    private final ImageRequestOptions options;
    private final ImageLoaderListener listener;

    ImageRequest(ImageLoaderProvider imageLoaderProvider,
                 ImageRequestOptions options,
                 ImageLoaderListener listener) {
        this.imageLoaderProvider = imageLoaderProvider;
        // This is the builder's own options object, not a copy, so setters called on the builder
        // after into still change what load uses.
        this.options = options;
        this.listener = listener;
    }

    /**
     * 生成一个ImageView
     *
     * @param context Context
     */
    public ImageView createImageView(Context context) {
        return imageLoaderProvider.createImageView(context);
    }

    /**
     * 执行图片请求
     */
    public void load(ImageView imageView, Uri uri) {
        // 按裁剪模式、目标尺寸和质量转换图片地址
        uri = ImageUriTransformer.transform(uri, options.scaleType, options.width, options.height,
                1, true, options.quality);

        imageLoaderProvider.paintImageView(imageView, uri, options.width, options.height, options.scaleType,
                options.placeholderResId, options.errorResId, listener);
    }
}
