/*
 * Loads pictures without an image library. paintImageView sets the scale type and placeholder,
 * then marks the view with the URI as its latest request. The read, decode and optional listener
 * processing run on a shared pool, and the result is posted back to the main thread. There it is
 * shown only if the view still carries the same URI. decode reads all the bytes, then decodes them
 * at a power-of-two sample size that keeps both sides at least as large as asked.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.youzan.androidsdk.hybrid.image.annotation.ScaleType;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The image loader that needs no image library: it reads http(s), file and content URIs in the
 * background and decodes them at about the asked size.
 */
public final class DefaultImageLoaderProvider implements ImageLoaderProvider {

    /**
     * Static and shared by all instances: at most three pictures are read and decoded at once, and
     * the rest wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Results are posted to the main looper, because views may be changed only on that thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    /**
     * A later request for the same view wins: an earlier one that finishes after it is dropped.
     */
    @Override
    public void paintImageView(final ImageView imageView, final Uri uri, final int width, final int height, int scaleType,
                               int placeholderResId, final int errorResId, final ImageLoaderListener listener) {
        imageView.setScaleType(ScaleType.toImageViewScaleType(scaleType));
        if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        }
        // The tag marks this URI as the view's latest request, which the posted result checks
        // before painting.
        imageView.setTag(uri);
        final Context context = imageView.getContext().getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The listener's processing also runs here, off the main thread.
                Bitmap bitmap = decode(context, uri, width, height);
                if (bitmap != null && listener != null) {
                    bitmap = listener.processByDefault(bitmap);
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer paint with a different URI replaced the tag, so this stale
                        // result is dropped; two requests for the same URI both paint.
                        if (!uri.equals(imageView.getTag())) {
                            return;
                        }
                        if (result != null) {
                            imageView.setImageBitmap(result);
                        } else if (errorResId != 0) {
                            imageView.setImageResource(errorResId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Null when the picture can't be read or decoded.
     */
    private static Bitmap decode(Context context, Uri uri, int width, int height) {
        byte[] data;
        // http and https are read through URL; any other scheme, such as file or content, goes
        // through the content resolver.
        try (InputStream in = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())
                ? new URL(uri.toString()).openStream() : context.getContentResolver().openInputStream(uri)) {
            data = in.readAllBytes();
        } catch (IOException | SecurityException e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        // The sample size doubles while a further halving still leaves both sides at least as
        // asked. For 4000x3000 asked at 500x500 it goes 1, 2, 4 and stops (4000/8=500, but
        // 3000/8=375), giving 1000x750. A width or height of 0 decodes at full size.
        while (width > 0 && height > 0
                && options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
