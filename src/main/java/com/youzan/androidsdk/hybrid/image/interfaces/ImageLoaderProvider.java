package com.youzan.androidsdk.hybrid.image.interfaces;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * One image library: the image view it paints into, and the painting.
 */
public interface ImageLoaderProvider {

    ImageView createImageView(Context context);

    /**
     * A width or height of 0 means no target size, a resource id of 0 means none, and the listener
     * may be null.
     */
    void paintImageView(ImageView imageView, Uri uri, int width, int height, int scaleType,
                        int placeholderResId, int errorResId, ImageLoaderListener listener);
}
