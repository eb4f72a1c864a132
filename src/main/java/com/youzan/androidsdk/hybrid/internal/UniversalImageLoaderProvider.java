/*
 * Loads images with Universal Image Loader into a plain ImageView. The constructor initialises the
 * library's shared ImageLoader with default settings. paintImageView builds display options with
 * the placeholder and error images, sets the view's scale type from the integer code, and starts
 * the display, adding a listener that swaps in the processed bitmap when one is given.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youzan.androidsdk.hybrid.image.annotation.ScaleType;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

/**
 * 可兼容UIL的图片加载器实现
 *
 */
public final class UniversalImageLoaderProvider implements ImageLoaderProvider {

    /**
     * Each construction calls init on the same library-wide ImageLoader, and this has to run
     * before the first paintImageView.
     */
    public UniversalImageLoaderProvider(Context context) {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(config);
    }

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    @Override
    public void paintImageView(final ImageView imageView,
                               Uri uri,
                               int width, int height,
                               int scaleType,
                               int placeholderResId, int errorResId,
                               final ImageLoaderListener listener) {

        /*添加placeholder和error
        *配置默认不内存缓存和不磁盘缓存
        */
        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The placeholder id serves both while loading and for an empty URI. The ids are passed as
        // given, zero included, and each display waits 1000 ms before loading.
        builder.showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId)
                .showImageOnFail(errorResId)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(1000)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888);

        imageView.setScaleType(ScaleType.toImageViewScaleType(scaleType));

        if (listener != null) {
            // After the library has set the bitmap on the view, onLoadingComplete replaces it with
            // the listener's processed one.
            ImageLoader.getInstance().displayImage(uri.toString(), imageView, builder.build(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Bitmap destBmp = listener.processByDefault(bitmap);
                    imageView.setImageBitmap(destBmp);
                }
            });
        } else {
            ImageLoader.getInstance().displayImage(uri.toString(), imageView, builder.build());
        }
    }
}
