/*
 * Holds the width and height of a bitmap, read once when it is made, so a listener's resize can
 * return the size to draw at.
 */
package com.youzan.androidsdk.hybrid.image.interfaces;

import android.graphics.Bitmap;

public class ImageSize {

    private final int width;
    private final int height;

    public ImageSize(Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
