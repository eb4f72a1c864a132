/*
 * Robolectric tests, with native graphics, of ImageLoaderManager and each of its image providers:
 * the default one, Glide, Picasso, Universal Image Loader, Volley and Fresco. setUp starts the
 * local news server that serves PICTURE and a plain activity to host the views. load builds a
 * request at 80x45 with FIT_CENTER and a placeholder, lets the request create its image view,
 * shows that view and then starts the load. The listener paints pixel (0,0) white, and
 * assertProcessedPictureShown waits for that pixel while checking that (10,10) is not white.
 * ImageUriTransformer and ScaleType are checked directly.
 */
package com.youzan.androidsdk.hybrid.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.image.ImageStub;
import com.youzan.androidsdk.hybrid.image.annotation.ScaleType;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderFactory;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderListener;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageLoaderProvider;
import com.youzan.androidsdk.hybrid.image.interfaces.ImageSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingTest {
    /**
     * Served by NewsServer, which setUp starts before each test.
     */
    private static final Uri PICTURE = Uri.parse("http://127.0.0.1:8390/img/sdk.png");

    private Activity activity;
    /**
     * Paints the picture's first pixel white, so a shown picture tells that it was processed.
     */
    private final ImageLoaderListener listener = new ImageLoaderListener() {
        @Override
        public void process(Bitmap bitmap) {
            bitmap.setPixel(0, 0, Color.WHITE);
        }
    };

    @Before
    public void setUp() throws Exception {
        NewsServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The factory ignores the context and returns the same provider object on every newInstance
     * call.
     */
    private static ImageLoaderFactory factory(final ImageLoaderProvider provider) {
        return new ImageLoaderFactory() {
            @Override
            public ImageLoaderProvider newInstance(Context context) {
                return provider;
            }
        };
    }

    /**
     * Loads the test picture through ImageLoaderManager into a shown image view of the request.
     */
    private ImageView load(ImageLoaderListener withListener) {
        // The 80x45 size matches the layout params used below, so the width assertions can compare
        // the decoded picture with the view size.
        ImageRequest request = ImageLoaderManager.getInstance().newRequestBuilder()
                .setSize(80, 45)
                .setScaleType(ScaleType.FIT_CENTER)
                .setPlaceholder(R.drawable.new_list_nomal_item_image)
                .into(activity, withListener);
        // The request creates the view, so a provider can supply its own view type, as the Volley
        // and Fresco tests check.
        ImageView view = request.createImageView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(80, 45));
        // Runs the work posted while the view was attached before the load begins.
        shadowOf(Looper.getMainLooper()).idle();
        request.load(view, PICTURE);
        return view;
    }

    /**
     * Up to 250 rounds, each sleeping 20 ms and advancing the looper clock by 100 ms so delayed
     * tasks such as fade-ins run; about 5 s of wall time in all.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Only a BitmapDrawable yields a bitmap; any other drawable gives null, so a waiting condition
     * keeps polling.
     */
    private static Bitmap shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private void assertProcessedPictureShown(final ImageView view) throws Exception {
        await(() -> shown(view) != null && shown(view).getPixel(0, 0) == Color.WHITE);
        // A non-white pixel at (10,10) shows that a real picture is shown and not just a white
        // bitmap.
        assertTrue(shown(view).getPixel(10, 10) != Color.WHITE);
    }

    @Test
    public void theDefaultProviderTheAppSetsLoadsAtTheAskedSize() throws Exception {
        // No factory has been set in this test, so the manager's own default is expected.
        assertTrue(ImageLoaderManager.getInstance().getImageLoaderFactory() instanceof DefaultImageLoaderFactory);
        ImageView view = load(listener);
        // A drawable right after load is the placeholder, set before the download ends.
        assertTrue("placeholder first", view.getDrawable() != null);
        assertProcessedPictureShown(view);
        // FIT_CENTER into 80x45 makes the decoded width equal the requested 80.
        assertEquals("decoded near 80x45", 80, shown(view).getWidth());
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());

        // ImageStub holds its ImageView as child 0; an empty URI clears that view's drawable.
        ImageStub stub = new ImageStub(activity);
        activity.setContentView(stub, new FrameLayout.LayoutParams(80, 45));
        stub.setImageURI(PICTURE.toString());
        final ImageView inStub = (ImageView) stub.getChildAt(0);
        await(() -> shown(inStub) != null);
        stub.setImageURI("");
        assertNull(inStub.getDrawable());
    }

    @Test
    public void glideLoadsIntoTheViewAndThroughTheListener() throws Exception {
        ImageLoaderManager.getInstance().setImageLoaderFactory(factory(new GlideImageLoaderProvider()));
        assertProcessedPictureShown(load(listener));
        // With a null listener there is no processing step, so the test only waits for Glide's own
        // drawable types.
        final ImageView plain = load(null);
        // without a listener Glide shows its own drawable, faded in over the placeholder
        await(() -> plain.getDrawable() instanceof TransitionDrawable || plain.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void picassoLoadsThroughTheListener() throws Exception {
        ImageLoaderManager.getInstance().setImageLoaderFactory(factory(new PicassoImageLoaderProvider()));
        ImageView view = load(listener);
        // The provider stores its Picasso Target in the view's tag.
        assertTrue("the target is held by the view", view.getTag() instanceof com.squareup.picasso.Target);
        assertProcessedPictureShown(view);
        assertEquals("resized to 80x45 inside", 80, shown(view).getWidth());
        ImageView unsized = new ImageView(activity);
        // Zero width and height take the unsized path, and the listener still processes the
        // picture.
        new PicassoImageLoaderProvider().paintImageView(unsized, PICTURE, 0, 0, ScaleType.FIT_CENTER, 0, 0, listener);
        assertProcessedPictureShown(unsized);
    }

    @Test
    public void universalImageLoaderLoadsThroughTheListener() throws Exception {
        // This provider is built with a context, unlike the others.
        ImageLoaderManager.getInstance().setImageLoaderFactory(factory(new UniversalImageLoaderProvider(activity)));
        ImageView view = load(listener);
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
        assertProcessedPictureShown(view);
    }

    @Test
    public void volleyLoadsIntoItsOwnViewThroughTheListener() throws Exception {
        ImageLoaderManager.getInstance().setImageLoaderFactory(factory(new VolleyImageLoaderProvider()));
        ImageView view = load(listener);
        assertTrue(view instanceof VolleyImageView);
        assertProcessedPictureShown(view);
        // The second view is checked at once without waiting, so its white pixel can only come
        // from the processed bitmap already cached by the first load.
        ImageView again = load(listener);
        assertTrue("painted at once from the cache of the first paint", shown(again).getPixel(0, 0) == Color.WHITE);
    }

    @Test
    public void frescoLoadsIntoItsDraweeViewThroughTheListener() throws Exception {
        // a host app on the JVM keeps Fresco's memory on the heap, as there is no native code
        SoLoader.setInTestMode();
        Fresco.initialize(activity, ImagePipelineConfig.newBuilder(activity)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
        ImageLoaderManager.getInstance().setImageLoaderFactory(factory(new FrescoImageLoaderProvider()));
        final List<Bitmap> processed = new ArrayList<>();
        ImageView view = load(new ImageLoaderListener() {
            @Override
            public ImageSize resize(ImageSize size) {
                return new ImageSize(Bitmap.createBitmap(size.getWidth() / 2, size.getHeight() / 2, Bitmap.Config.ARGB_8888));
            }

            @Override
            public void process(Bitmap bitmap) {
                processed.add(bitmap);
            }
        });
        assertTrue(view instanceof SimpleDraweeView);
        await(() -> !processed.isEmpty());
        // The decoder gives 80 wide, and resize halves it, so 80 / 2 = 40.
        assertEquals("resized to 80x45 at decoding, then halved", 40, processed.get(0).getWidth());
    }

    @Test
    public void cdnPicturesAreAskedAtTheRequestedSizeOthersStayAsTheyAre() {
        // On the primary image CDN the existing imageView2 query is replaced; CENTER_CROP at 80x45
        // with quality 85 gives mode 1, w/80, h/45 and q/85.
        Uri primary = Uri.parse("https://img.yzcdn.cn/upload/a.jpg?imageView2/2/w/10");
        assertEquals("https://img.yzcdn.cn/upload/a.jpg?imageView2/1/w/80/h/45/q/85",
                ImageUriTransformer.transform(primary, ScaleType.CENTER_CROP, 80, 45, 1, true, 85).toString());
        // FIT_CENTER with these arguments gives mode 2 and keeps only the width, w/80, before
        // q/70.
        assertEquals("https://img01.yzcdn.cn/a.png?imageView2/2/w/80/q/70",
                ImageUriTransformer.transform(Uri.parse("https://img01.yzcdn.cn/a.png"), ScaleType.FIT_CENTER, 80, 45, 0, false, 70).toString());
        // With a zero size no w or h part is written, only the mode and the quality.
        assertEquals("https://img.yzcdn.cn/a.png?imageView2/1/q/85",
                ImageUriTransformer.transform(Uri.parse("https://img.yzcdn.cn/a.png"), ScaleType.CENTER_CROP, 0, 0, 0, true, 85).toString());

        // On the other shop hosts the suffix after '!' is replaced by sizeXsize, an optional c and
        // q with the quality, and the extension is repeated; with FIT_XY and these arguments the
        // height becomes 0 and the uppercase extension is kept.
        assertEquals("https://img.youzan.com/upload/b.png!80x45cq85.png",
                ImageUriTransformer.transform(Uri.parse("https://img.youzan.com/upload/b.png!10x10.png"), ScaleType.FIT_CENTER, 80, 45, 1, true, 85).toString());
        assertEquals("https://shop.koudaitong.com/c.JPG!80x0q60.JPG",
                ImageUriTransformer.transform(Uri.parse("https://shop.koudaitong.com/c.JPG"), ScaleType.FIT_XY, 80, 45, 0, false, 60).toString());

        Uri other = Uri.parse("https://example.com/a.jpg");
        // assertSame shows that an unknown host, or a path that is not a picture, returns the very
        // same Uri instance.
        assertSame(other, ImageUriTransformer.transform(other, ScaleType.CENTER_CROP, 80, 45, 1, true, 85));
        Uri notAPicture = Uri.parse("https://img.youzan.com/page.html");
        assertSame(notAPicture, ImageUriTransformer.transform(notAPicture, ScaleType.CENTER_CROP, 80, 45, 1, true, 85));
    }

    @Test
    public void scaleTypesMapToImageViewScaleTypes() {
        assertEquals(ImageView.ScaleType.MATRIX, ScaleType.toImageViewScaleType(ScaleType.MATRIX));
        assertEquals(ImageView.ScaleType.FIT_XY, ScaleType.toImageViewScaleType(ScaleType.FIT_XY));
        assertEquals(ImageView.ScaleType.CENTER, ScaleType.toImageViewScaleType(ScaleType.CENTER));
        assertEquals(ImageView.ScaleType.CENTER_CROP, ScaleType.toImageViewScaleType(ScaleType.CENTER_CROP));
        // An unknown value such as 42 falls back to CENTER_CROP.
        assertEquals(ImageView.ScaleType.CENTER_CROP, ScaleType.toImageViewScaleType(42));
    }
}
