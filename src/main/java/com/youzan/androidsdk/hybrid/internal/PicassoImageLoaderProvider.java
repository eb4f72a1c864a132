/*
 * Loads images with Picasso into a plain ImageView. paintImageView builds one request, adds a
 * resize and scale mode only for a positive size, and adds the placeholder and error images when
 * their ids are nonzero. It then loads either straight into the view or, with a listener, into a
 * Target that puts the listener's processed bitmap on the view.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

/**
 * 可兼容Picasso的图片加载器实现
 *
 */
public final class PicassoImageLoaderProvider implements ImageLoaderProvider {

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

        RequestCreator rt = Picasso.with(imageView.getContext()).load(uri);

        // Both sides must be positive; with one side at 0, as in 300 by 0, the image is loaded at
        // its full decoded size.
        if (width > 0 && height > 0) {
            rt.resize(width, height);
        }

        if (placeholderResId != 0) {
            rt.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            rt.error(errorResId);
        }

        // Only 6 maps to centerCrop. Values 0–5 all use centerInside, and any other value applies
        // neither; nor does any value without a resize, which both of them need.
        switch (width > 0 && height > 0 ? scaleType : -1) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                rt.centerInside();
                break;
            case 6:
                rt.centerCrop();
                break;
        }

        if (listener != null) {
            //通过setTag持有Target的强引用, 避免被Picasso的弱引用机制回收

            Target target = new Target() {
                // A Target replaces Picasso's own handling of the view, so each state (loaded,
                // failed, preparing) has to set the view itself.
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    imageView.setImageBitmap(listener.processByDefault(bitmap));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    imageView.setImageDrawable(errorDrawable);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    imageView.setImageDrawable(placeHolderDrawable);
                }
            };
            // Overwrites any tag already on the view, so a later paint on the same view drops the
            // previous Target from it.
            imageView.setTag(target);
            rt.into(target);
        } else {
            rt.into(imageView);
        }
    }
}
