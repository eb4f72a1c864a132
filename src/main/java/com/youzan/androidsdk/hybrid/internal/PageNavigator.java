package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

/**
 * Opens a URL from a page's link through the page's router, or as a web page when the page has
 * no router.
 */
public class PageNavigator {

    /**
     * A URL the router skips (the same link tapped twice) is not opened again.
     */
    public static void navigate(Context context, String url, PageRouter router) {
        // Without a router the URL opens as a web page, with no repeat check.
        if (router == null) {
            PageActivity.open(context, url);
        } else if (!router.shouldSkip(url)) {
            router.navigate(context, url, router.findRoute(url));
        }
    }

    /**
     * Unlike navigate, this never skips a repeated URL.
     */
    public static void open(Context context, String url, PageRouter router) {
        if (router == null) {
            PageActivity.open(context, url);
        } else {
            router.navigate(context, url, router.findRoute(url));
        }
    }
}
