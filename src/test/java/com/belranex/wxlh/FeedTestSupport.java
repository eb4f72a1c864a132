/*
 * Helpers for Robolectric tests of list screens. launch starts the news server and an activity,
 * then pumps the main looper until the activity's list has an adapter. list and find locate views
 * depth-first, row builds one row through the adapter, and text and shown read a child view of
 * that row.
 */
package com.belranex.wxlh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;

import newsserver.NewsServer;

/**
 * Starts screens against the stand-in news server and waits for their lists to load.
 */
public final class FeedTestSupport {

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) throws Exception {
        NewsServer.start();
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        // Up to 200 rounds of 20 ms real sleep and 1 s of looper time, at least 4 s of wall time,
        // stopping once an adapter is set; if none is ever set, the activity is returned anyway.
        for (int i = 0; i < 200 && list(activity).getAdapter() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // One more idle runs any work posted after the adapter was set.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static ListView list(Activity activity) {
        return find(activity.getWindow().getDecorView(), ListView.class);
    }

    /**
     * The row view at a list position, bound as the list would bind it.
     */
    public static View row(Activity activity, int position) {
        ListView list = list(activity);
        ListAdapter adapter = list.getAdapter();
        // Asks for every view type from 0 to position before getView, as a list's layout pass
        // would, and discards the results.
        for (int i = 0; i <= position; i++) {
            adapter.getItemViewType(i);
        }
        // A null convertView makes the adapter build a fresh view that is not attached to the
        // list.
        return adapter.getView(position, null, list);
    }

    /**
     * id must name a TextView inside row.
     */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
