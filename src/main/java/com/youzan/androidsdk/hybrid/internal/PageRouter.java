package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides where a shop URL opens: its native page when a route has one and native pages are on,
 * else a new web page.
 */
public class PageRouter {

    /**
     * A URL navigated again within this time is the same tap seen twice.
     */
    private static final long REPEAT_MS = 1000;

    /**
     * The native pages' routes; each page adds its route here when it is brought in, and until
     * then every shop URL opens as a web page.
     */
    private final List<PageRoute> routes = new ArrayList<>();
    private final boolean nativeEnabled;
    private String lastUrl;
    private long lastTime;

    public PageRouter(boolean nativeEnabled) {
        this.nativeEnabled = nativeEnabled;
    }

    public boolean shouldSkip(String url) {
        return url.equals(lastUrl) && SystemClock.elapsedRealtime() - lastTime < REPEAT_MS;
    }

    public PageRoute findRoute(String url) {
        for (PageRoute route : routes) {
            if (route.match(url) != null) {
                return route;
            }
        }
        return null;
    }

    public boolean isNativeEnabled() {
        return nativeEnabled;
    }

    public void navigate(Context context, String url, PageRoute route) {
        lastUrl = url;
        lastTime = SystemClock.elapsedRealtime();
        if (route != null && route.getInterceptor() != null && nativeEnabled) {
            route.getInterceptor().open(context, url, route.match(url));
        } else {
            PageActivity.open(context, url);
        }
    }
}
