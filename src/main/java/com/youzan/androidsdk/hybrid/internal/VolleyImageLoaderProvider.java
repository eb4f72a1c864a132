/*
 * Loads images with Volley into a VolleyImageView, which createImageView supplies and
 * paintImageView requires. paintImageView passes the listener, placeholder, error image and scale
 * type to the view, then hands it the URI together with a loader shared across calls.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.youzan.androidsdk.hybrid.image.annotation.ScaleType;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

/**
 * 可兼容Volley的图片加载器实现
 *
 */
public final class VolleyImageLoaderProvider implements ImageLoaderProvider {

    /**
     * One request queue and one cache serve every paint, so cached bitmaps are shared between calls.
     */
    private static ImageLoader imageLoader;

    @Override
    public ImageView createImageView(Context context) {
        return new VolleyImageView(context);
    }

    @Override
    public void paintImageView(ImageView imageView,
                               Uri uri,
                               int width, int height,
                               int scaleType,
                               int placeholderResId, int errorResId,
                               final ImageLoaderListener listener) {

        // Any other view type makes the call a silent no-op.
        if (!(imageView instanceof VolleyImageView)) {
            return;
        }

        VolleyImageView volleyImageView = (VolleyImageView) imageView;
        volleyImageView.setLoaderListener(listener);

        //添加placeholder和error

        if (placeholderResId != 0) {
            volleyImageView.setDefaultImageResId(placeholderResId);
        }
        if (errorResId != 0) {
            volleyImageView.setErrorImageResId(errorResId);
        }
        volleyImageView.setScaleType(ScaleType.toImageViewScaleType(scaleType));
        if (imageLoader == null) {
            // Built once, on the first paint, from the application context rather than the view's
            // own Context.
            imageLoader = new ImageLoader(Volley.newRequestQueue(imageView.getContext().getApplicationContext()), new VolleyImageCache());
        }
        // Comes last, so the listener, images and scale type are already on the view when the URL
        // is set.
        volleyImageView.setImageUrl(uri.toString(), imageLoader);
    }

}
