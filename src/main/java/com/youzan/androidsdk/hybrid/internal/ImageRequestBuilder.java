package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderFactory;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

/**
 * 用于配置图片请求的Builder类
 *
 */
public class ImageRequestBuilder {

    /**
     * A single options object is shared by every ImageRequest this builder produces. Calling a
     * setter after into() therefore changes requests that were already built.
     */
    private final ImageRequestOptions options = new ImageRequestOptions();
    private final ImageLoaderFactory imageLoaderFactory;

    /**
     * Package-private so that builders are obtained only through
     * ImageLoaderManager.newRequestBuilder.
     */
    ImageRequestBuilder(ImageLoaderFactory imageLoaderFactory) {
        this.imageLoaderFactory = imageLoaderFactory;
    }

    /**
     * 期望的目标图片大小
     *
     * @param width  期望的目标图片宽度, 单位px
     * @param height 期望的目标图片高度, 单位px
     * @return this
     */
    public ImageRequestBuilder setSize(int width, int height) {
        // Zero or negative sizes are not rejected here. Fresco skips loading for them, and Picasso
        // skips resizing for them.
        options.width = width;
        options.height = height;
        return this;
    }

    /**
     * 期望的图片裁剪类型
     *
     * @param scaleType 裁剪类型
     * @return this
     */
    public ImageRequestBuilder setScaleType(int scaleType) {
        // Takes a ScaleType constant; DefaultImageLoaderProvider maps any other number to
        // CENTER_CROP.
        options.scaleType = scaleType;
        return this;
    }

    /**
     * 设置图片加载时的占位图Resource id (本地Resource id)
     */
    public ImageRequestBuilder setPlaceholder(int placeholderResId) {
        // 0 means none, and DefaultImageLoaderProvider then keeps the view's current image while
        // loading.
        options.placeholderResId = placeholderResId;
        return this;
    }

    /**
     * 设置图片加载失败时的占位图(错误提示图)Resource id (本地Resource id)
     */
    public ImageRequestBuilder setError(int errorResId) {
        // 0 means none, and on failure DefaultImageLoaderProvider then leaves the placeholder or
        // the old image.
        options.errorResId = errorResId;
        return this;
    }

    /**
     * 设置图片质量, 数值越高, 图像越高清
     */
    public ImageRequestBuilder setQuality(int quality) {
        options.quality = quality;
        return this;
    }

    /**
     * 针对每个图片请求,生成一个请求实例,并最终初始化ImageLoaderFactory的实例, 组装好的{@link ImageRequest}适用一次性的场景
     * <p/>
     * 请注意, 这里不会进行网络请求
     *
     * @param context Context
     */
    public ImageRequest into(Context context) {
        // A null listener makes providers use their plain load path, with no bitmap
        // postprocessing.
        return into(context, null);
    }

    /**
     * 针对每个图片请求,生成一个请求实例,并最终初始化ImageLoaderFactory的实例, 组装好的{@link ImageRequest}适用一次性的场景
     * <p/>
     * 请注意, 这里不会进行网络请求
     *
     * @param context  Context
     * @param listener 图片加载状态监听
     */
    public ImageRequest into(Context context, ImageLoaderListener listener) {

        // A new provider is asked for on every call. This throws NullPointerException if no
        // factory was set.
        ImageLoaderProvider imageLoaderProvider = imageLoaderFactory.newInstance(context);

        return new ImageRequest(imageLoaderProvider, options, listener);
    }
}
