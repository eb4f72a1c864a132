/*
 * Loads images with Glide into a plain ImageView. paintImageView builds one request from the URI
 * and adds the placeholder and error images when their ids are nonzero. It also adds an explicit
 * size when both sides are positive and maps the scale type code to a Glide transform. Glide then
 * either fills the view directly or, with a listener, decodes to a Bitmap that the listener
 * reworks before it is set on the view.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

/**
 * 可兼容Glide的图片加载器实现
 *
 */
public final class GlideImageLoaderProvider implements ImageLoaderProvider {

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
        // Glide has no guard on the view type, unlike the Fresco provider.
        final DrawableTypeRequest<Uri> rt = Glide.with(imageView.getContext()).load(uri);

        if (placeholderResId != 0) {
            rt.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            rt.error(errorResId);
        }
        // Glide refuses a size of 0, which means "not set" here, as for Picasso's resize.
        if (width > 0 && height > 0) {
            rt.override(width, height);
        }

        // Codes 0 to 2 fit the whole image inside the bounds, and codes 3 to 6 crop it to fill
        // them; any other code adds no transform.
        switch (scaleType) {
            case 0:
            case 1:
            case 2:
                rt.fitCenter();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                rt.centerCrop();
                break;
        }

        if (listener != null) {
            rt.asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> c) {
                    // The view is filled by hand here because a custom target bypasses the view,
                    // and the bitmap shown is whatever processByDefault returns.
                    imageView.setImageBitmap(listener.processByDefault(bitmap));
                }
            });
        } else {
            rt.into(imageView);
        }
    }
}
