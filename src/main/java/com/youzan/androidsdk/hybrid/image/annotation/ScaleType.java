package com.youzan.androidsdk.hybrid.image.annotation;

import android.widget.ImageView;

/**
 * The SDK's scale types: the first seven of ImageView.ScaleType, by number.
 */
public final class ScaleType {

    public static final int MATRIX = 0;
    public static final int FIT_XY = 1;
    public static final int FIT_START = 2;
    public static final int FIT_CENTER = 3;
    public static final int FIT_END = 4;
    public static final int CENTER = 5;
    public static final int CENTER_CROP = 6;

    /**
     * Unknown numbers crop to the center, the SDK's default.
     */
    public static ImageView.ScaleType toImageViewScaleType(int scaleType) {
        // Indexes ImageView.ScaleType by declaration order, MATRIX to CENTER_CROP at 0 to 6, so
        // these constants must keep that order. Negative or larger numbers give CENTER_CROP.
        return scaleType >= MATRIX && scaleType <= CENTER_CROP
                ? ImageView.ScaleType.values()[scaleType] : ImageView.ScaleType.CENTER_CROP;
    }
}
