package com.youzan.androidsdk.hybrid.image.interfaces;

import android.graphics.Bitmap;

/**
 * Post-processes a loaded picture before it is shown: the size to draw it at, then the drawing
 * on that copy.
 */
public interface ImageLoaderListener {

    /**
     * The size the picture is drawn at; by default its own.
     */
    default ImageSize resize(ImageSize size) {
        return size;
    }

    /**
     * Changes the picture in place.
     */
    void process(Bitmap bitmap);

    /**
     * The whole processing for loaders without a processing step of their own: a copy of the
     * picture at the resize size, processed.
     */
    default Bitmap processByDefault(Bitmap source) {
        ImageSize size = resize(new ImageSize(source));
        // createScaledBitmap returns the source itself when the size is unchanged. The source is
        // then copied as mutable, so process draws on a separate bitmap.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, size.getWidth(), size.getHeight(), true);
        if (bitmap == source) {
            bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        }
        process(bitmap);
        return bitmap;
    }
}
