package com.youzan.androidsdk.hybrid.internal;

/**
 * Holds the settings of one image request. A zero width, height or resource id means "not set",
 * and each provider checks for zero before applying it.
 */
final class ImageRequestOptions {
    private final int defaultQuality = 85;
    /**
     * 期望的目标宽度, 单位:px
     */
    int width = 0;
    /**
     * 期望的目标高度, 单位:px
     */
    int height = 0;
    /**
     * 期望的目标裁剪模式
     */
    int scaleType = 6;
    /**
     * 默认的占位图Resource id
     */
    int placeholderResId = 0;
    /**
     * 默认的错误提示图Resource id
     */
    int errorResId = 0;
    /**
     * 图片质量, 数值越大, 图片质量越高
     */
    int quality = defaultQuality;

}
