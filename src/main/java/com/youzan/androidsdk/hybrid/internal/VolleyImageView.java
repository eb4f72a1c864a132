/*
 * Shows Volley network images, but lets a listener rework each bitmap before the view displays it;
 * with no listener, bitmaps are shown as loaded.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.NetworkImageView;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;

/**
 * Volley's network image view, passing each loaded picture through the SDK's listener.
 */
public class VolleyImageView extends NetworkImageView {

    private ImageLoaderListener listener;

    public VolleyImageView(Context context) {
        super(context);
    }

    public void setLoaderListener(ImageLoaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap skips the listener, so processByDefault only ever gets a real bitmap.
        super.setImageBitmap(listener != null && bitmap != null ? listener.processByDefault(bitmap) : bitmap);
    }
}
