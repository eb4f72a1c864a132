/*
 * A single Robolectric run drives the app through two screens on a 720 by 1600 pixel display set
 * by the qualifiers. start alternates advancing the paused main looper with real sleeps, so
 * results from other threads can be delivered. It then reads the first ListView in the window.
 * findList and collectTexts walk view trees depth-first, and shoot renders a decor view into a PNG
 * file.
 */
package com.belranex.wxlh;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belranex.wxlh.subscribe.ui.SubHomeActivity;
import com.youzan.androidsdk.hybrid.internal.PageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import newsserver.NewsServer;
import shopserver.ShopServer;

/**
 * Starts the app on its host, Robolectric: the stand-in news server, then the launcher activity.
 * Prints the texts of the rows on screen, saves a screenshot to target/screenshot-home.png, then
 * taps the ad row, whose goods link opens the SDK's native goods page, prints what it shows and
 * saves it to target/screenshot-goods.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        NewsServer.start();
        ShopServer.start();
        // setup runs the activity to resumed, and visible attaches its window, so views are laid
        // out and have a size for shoot.
        SubHomeActivity activity = Robolectric.buildActivity(SubHomeActivity.class).setup().visible().get();
        // 100 rounds give 5 s of looper time and at least 3 s of wall time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        View decor = activity.getWindow().getDecorView();
        ListView feed = findList(decor);
        System.out.println("== " + activity.getTitle() + ": " + feed.getCount() + " rows, on screen:");
        // The children are only the rows laid out on screen, so child i is adapter position
        // getFirstVisiblePosition() + i; with first position 2, child 0 prints as row 2.
        for (int i = 0; i < feed.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            collectTexts(feed.getChildAt(i), texts);
            System.out.println("row " + (feed.getFirstVisiblePosition() + i) + ":" + texts);
        }
        shoot(decor, "target/screenshot-home.png");

        // follow the ad row's shop link into the SDK's page activity
        for (int i = 0; i < feed.getCount(); i++) {
            // Each row of view type 8 is opened in turn; with several such rows, each prints its
            // own block and the later screenshot replaces the earlier one.
            if (feed.getAdapter().getItemViewType(i) == 8) {
                // The row is built fresh by the adapter rather than taken from the list, and
                // performClick calls its listener directly.
                feed.getAdapter().getView(i, null, feed).performClick();
                // Takes the intent that the click recorded; no activity really starts until it is
                // built on the next line.
                Intent opened = shadowOf(activity).getNextStartedActivity();
                PageActivity page = Robolectric.buildActivity(PageActivity.class, opened).setup().visible().get();
                // 60 rounds give 3 s of looper time.
                for (int j = 0; j < 60; j++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(30);
                }
                // The first child of android.R.id.content is the view the activity set as its
                // content.
                View content = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
                StringBuilder texts = new StringBuilder();
                collectTexts(content, texts);
                System.out.println("== row " + i + " opened " + content.getClass().getSimpleName() + " for "
                        + opened.getStringExtra("url") + ", titled \"" + page.getTitle() + "\":" + texts);
                shoot(page.getWindow().getDecorView(), "target/screenshot-goods.png");
            }
        }
    }

    private static void shoot(View decor, String path) throws Exception {
        // A decor with zero width or height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // the pictures fade in from their placeholders over the first draws
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(new Canvas(bitmap));
        File file = new File(path);
        // The path is relative to the working directory, whose target folder must exist, or
        // FileOutputStream throws FileNotFoundException.
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    private static ListView findList(View view) {
        // Returns the first ListView in depth-first order, or null when the tree has none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each non-empty text adds " [text]", so two labels give " [A] [B]".
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
