/*
 * Holds the single process-wide image loader factory and hands out request builders bound to it.
 * The instance lives in a nested holder class, so it is created on the first getInstance call,
 * with the thread safety of class initialization.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderFactory;

/**
 * 对用户公开的操作管理器
 *
 */
public final class ImageLoaderManager {

    /**
     * 图片工厂接口
     */
    private ImageLoaderFactory imageLoaderFactory;

    static class SingletonHolder {
        private static final ImageLoaderManager instance = new ImageLoaderManager();

        private SingletonHolder() {}
    }

    /**
     * 获取单例实例
     */
    public static ImageLoaderManager getInstance() {
        return ImageLoaderManager.SingletonHolder.instance;
    }

    /**
     * 初始化图片加载器工厂设置
     *
     * @param imageLoaderFactory 图片工厂类的实例化类
     */
    public void setImageLoaderFactory(ImageLoaderFactory imageLoaderFactory) {
        this.imageLoaderFactory = imageLoaderFactory;
    }

    /**
     * 返回图片加载器的工厂,
     */
    public ImageLoaderFactory getImageLoaderFactory() {
        return imageLoaderFactory;
    }

    /**
     * 返回一个新的 {@link ImageRequestBuilder }
     */
    public ImageRequestBuilder newRequestBuilder() {
        // The builder keeps the factory that is set at this moment, so a later
        // setImageLoaderFactory does not affect builders already made, and a builder made before
        // any factory is set holds null.
        return new ImageRequestBuilder(imageLoaderFactory);
    }

}
