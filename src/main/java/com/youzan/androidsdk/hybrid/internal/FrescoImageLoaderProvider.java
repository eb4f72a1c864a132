/*
 * Renders images through Fresco's pipeline into a SimpleDraweeView, which createImageView supplies
 * and paintImageView requires. paintImageView builds a resized, progressive image request and
 * attaches a postprocessor when a listener is given. It also builds a hierarchy holding the
 * optional placeholder and failure images, then installs the hierarchy and controller on the view.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageSize;

/**
 * 可兼容Fresco的图片加载器实现
 *
 */
public final class FrescoImageLoaderProvider implements ImageLoaderProvider {

    @Override
    public ImageView createImageView(Context context) {
        return new SimpleDraweeView(context);
    }

    @Override
    public void paintImageView(ImageView imageView,
                               Uri uri, int width, int height,
                               int scaleType,
                               int placeholderResId, int errorResId,
                               final ImageLoaderListener listener) {

        // A view from another provider, or a size that is zero or negative, turns the whole call
        // into a silent no-op: no request is made and the view keeps what it showed before.
        if (!(imageView instanceof SimpleDraweeView)
                || width <= 0
                || height <= 0) {
            return;
        }

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) imageView;
        final ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // ResizeOptions asks the decoder for roughly width by height pixels, which is why a
        // positive size is required above.
        builder.setResizeOptions(new ResizeOptions(width, height));
        builder.setProgressiveRenderingEnabled(true);
        if (listener != null) {
            builder.setPostprocessor(new BasePostprocessor(){
                // Runs after decoding. The listener maps the source size to a target size: a
                // 400x300 source with resize returning 200x150 takes the Canvas branch and is
                // scaled into a 200x150 bitmap, while returning 400x300 unchanged takes the plain
                // pixel copy.
                @Override
                public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
                    //获得图片的目标尺寸
                    ImageSize imageSize = listener.resize(new ImageSize(sourceBitmap));
                    //按目标尺寸初始化目标图片
                    final CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(imageSize.getWidth(), imageSize.getHeight(), sourceBitmap.getConfig());
                    try {
                        Bitmap destBitmap = bitmapRef.get();
                        //执行实际的图片处理
                        if (imageSize.getWidth() == sourceBitmap.getWidth() && imageSize.getHeight() == sourceBitmap.getHeight()) {
                            Bitmaps.copyBitmap(destBitmap, sourceBitmap);
                        } else {
                            Canvas canvas = new Canvas(destBitmap);
                            canvas.drawBitmap(sourceBitmap, null, new Rect(0, 0, destBitmap.getWidth(), destBitmap.getHeight()), null);
                        }
                        //交给监听器处理
                        listener.process(destBitmap);
                        // The clone is the reference handed back to Fresco, and the finally block
                        // closes this method's own reference. The bitmap therefore lives on only
                        // through the returned clone, and it is released if process throws.
                        return CloseableReference.cloneOrNull(bitmapRef);
                    } finally {
                        CloseableReference.closeSafely(bitmapRef);
                    }
                }
            });
        }
        // 准备 Hierarchy
        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(simpleDraweeView.getContext().getResources());
        // Zero means no resource, so that slot of the hierarchy is left unset.
        if (placeholderResId != 0) {
            hierarchyBuilder.setPlaceholderImage(placeholderResId);
        }
        if (errorResId != 0) {
            hierarchyBuilder.setFailureImage(errorResId);
        }

        PipelineDraweeControllerBuilder b = Fresco.newDraweeControllerBuilder();
        b.setImageRequest(builder.build());
        // The hierarchy is installed first, so the controller built next attaches to a view whose
        // placeholder and failure slots are already in place.
        simpleDraweeView.setHierarchy(hierarchyBuilder.build());
        simpleDraweeView.setController(b.build());
    }
}
