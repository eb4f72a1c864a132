/*
 * Chooses how a shop URL is shown and starts PageActivity for it. findRoute checks the routes in
 * list order and returns the first whose pattern matches, so a URL that matches two patterns goes
 * to the earlier route. navigate records the URL and the time for shouldSkip, then asks for a
 * native page only when a route was found, it has an interceptor and native pages are on.
 * PageActivity then calls findRoute again on its own router to build that page.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import java.util.Arrays;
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
     * The native pages' routes; other shop URLs open as web pages.
     */
    private final List<PageRoute> routes = Arrays.asList(
            new PageRoute(new GoodsUrlPatterns(), new PageRoute.Interceptor() {
                @Override
                public View createPage(Context context, String url, String alias) {
                    // The matched key is the goods alias; the detail page gets it together with
                    // the full URL.
                    DetailFrame page = new DetailFrame(context);
                    page.setUrlAndAlias(url, alias);
                    return page;
                }
            }),
            new PageRoute(new CartUrlPattern(), new PageRoute.Interceptor() {
                @Override
                public View createPage(Context context, String url, String kdtId) {
                    // Each interceptor returns a view that PageActivity casts to YouzanClient and
                    // PageRouterAware.
                    CartPage page = new CartPage(context);
                    page.setPageData(url, url);
                    return page;
                }
            }),
            new PageRoute(new PaidUrlMatcher(), new PageRoute.Interceptor() {
                @Override
                public View createPage(Context context, String url, String orderNo) {
                    PaidPageView page = new PaidPageView(context);
                    page.setUrls(url, url);
                    return page;
                }
            }),
            new PageRoute(new TradeListRouteRule(), new PageRoute.Interceptor() {
                @Override
                public View createPage(Context context, String url, String tab) {
                    TradeListContainer page = new TradeListContainer(context);
                    // The store id comes from the URL's kdt_id query parameter; getQueryParameter
                    // gives null when the URL has none.
                    page.setLoadParams(url, Uri.parse(url).getQueryParameter("kdt_id"));
                    return page;
                }
            }));
    private final boolean nativeEnabled;
    private String lastUrl;
    private long lastTime;

    public PageRouter(boolean nativeEnabled) {
        this.nativeEnabled = nativeEnabled;
    }

    public boolean shouldSkip(String url) {
        // True only for the URL of the last navigate call, seen again less than REPEAT_MS later.
        // Navigating to X at 5000 ms and to X again at 5600 ms is skipped (600 < 1000); at 6000 ms
        // it is not.
        return url.equals(lastUrl) && SystemClock.elapsedRealtime() - lastTime < REPEAT_MS;
    }

    public PageRoute findRoute(String url) {
        for (PageRoute route : routes) {
            // A route matches when its patterns return a non-null key.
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
        // elapsedRealtime keeps counting in deep sleep and ignores clock changes, so the repeat
        // window stays correct if the user changes the time.
        lastTime = SystemClock.elapsedRealtime();
        // Every navigation opens a new PageActivity; the flag only decides whether it builds the
        // native page or a HybridBrowser.
        if (route != null && route.getInterceptor() != null && nativeEnabled) {
            PageActivity.open(context, url, true);
        } else {
            PageActivity.open(context, url, false);
        }
    }
}
