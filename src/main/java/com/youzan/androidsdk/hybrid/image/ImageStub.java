package com.youzan.androidsdk.hybrid.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youzan.androidsdk.hybrid.internal.ImageLoaderManager;
import com.youzan.androidsdk.hybrid.internal.ImageRequest;

/**
 * The SDK's image slot: it holds the image view of the host app's image loader
 * (ImageLoaderManager's factory) and loads pictures into it at its own size.
 */
public class ImageStub extends FrameLayout {

    private ImageView imageView;

    public ImageStub(Context context) {
        super(context);
    }

    public ImageStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty URL clears the picture.
     */
    public void setImageURI(String url) {
        if (TextUtils.isEmpty(url)) {
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
            return;
        }
        // Before the first layout the size comes from the layout params. MATCH_PARENT and
        // WRAP_CONTENT are negative, so they become 0.
        int width = getWidth() > 0 ? getWidth() : Math.max(getLayoutParams() == null ? 0 : getLayoutParams().width, 0);
        int height = getHeight() > 0 ? getHeight() : Math.max(getLayoutParams() == null ? 0 : getLayoutParams().height, 0);
        ImageRequest request = ImageLoaderManager.getInstance().newRequestBuilder().setSize(width, height).into(getContext());
        // The image view comes from the first request's provider, and later calls reuse it.
        if (imageView == null) {
            imageView = request.createImageView(getContext());
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        request.load(imageView, Uri.parse(url));
    }
}
