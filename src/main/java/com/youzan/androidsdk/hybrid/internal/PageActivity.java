package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.ui.YouzanClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's page activity: shows the shop page of the "url" extra, as the native page that its
 * route makes when the "native" extra asks for it, else in a HybridBrowser; the page has the
 * activity's own page router and gives it its title and back. While in front it receives the
 * SDK's events, handled by the host app's handlers.
 */
public class PageActivity extends Activity {

    /**
     * Static: a handler added once reaches every later page activity, and nothing here removes it.
     */
    private static final List<Event> hostEvents = new ArrayList<>();

    private YouzanClient page;
    private ActivityDispatcher dispatcher;

    /**
     * Gives every page activity one of the host app's event handlers.
     */
    public static void addHostEvent(Event event) {
        hostEvents.add(event);
    }

    public static void open(Context context, String url) {
        open(context, url, false);
    }

    static void open(Context context, String url, boolean nativePage) {
        Intent intent = new Intent(context, PageActivity.class).putExtra("url", url).putExtra("native", nativePage);
        // A non-Activity context has no task to start into; without FLAG_ACTIVITY_NEW_TASK
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        PageRouter router = new PageRouter(true);
        // A native page needs both the extra and a matching route; otherwise route is null and a
        // HybridBrowser shows.
        PageRoute route = getIntent().getBooleanExtra("native", false) ? router.findRoute(url) : null;
        View view = route == null ? new HybridBrowser(this) : route.getInterceptor().createPage(this, url, route.match(url));
        // Every page view must be both a YouzanClient and PageRouterAware, or these casts throw
        // ClassCastException.
        page = (YouzanClient) view;
        ((PageRouterAware) view).setPageRouter(router);
        setContentView(view);
        // The page's title can arrive after loading, so it is checked on each layout; setTitle
        // runs only when it differs.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (page.getTitle() != null && !page.getTitle().contentEquals(getTitle())) {
                    setTitle(page.getTitle());
                }
            }
        });
        page.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new dispatcher on each resume, so handlers added while paused are included.
        dispatcher = new ActivityDispatcher(this);
        for (Event event : hostEvents) {
            dispatcher.add(event);
        }
        EventCenter.instance.setDispatcher(dispatcher);
    }

    @Override
    protected void onPause() {
        // Released on pause, so the SDK's events reach only the activity in front.
        EventCenter.instance.releaseDispatcher(dispatcher);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's own history first; the activity closes only when the page cannot
        // go back.
        if (page.pageCanGoBack()) {
            page.pageGoBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Signs the page in with the user's token.
     */
    public void sync(YouzanToken token) {
        page.sync(token);
    }
}
