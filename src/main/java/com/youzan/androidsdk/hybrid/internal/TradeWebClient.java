/*
 * Decides, for each URL a WebView is about to load, whether the WebView loads it or the page
 * router handles it. The wrapped client is asked first. After that come a one-time bypass flag, a
 * trust check, the router's skip list and the route lookup. A URL is left to the WebView only if
 * it is untrusted or has a route with no interceptor while native pages are enabled; the router
 * navigates for every other URL. Both overloads need a router set through setPageRouter before any
 * URL reaches the router calls.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.youzan.androidsdk.basic.web.plugin.WebClientWrapper;

public class TradeWebClient extends WebClientWrapper implements PageRouterAware {
    private PageRouter pageRouter;

    // When set, the next URL load is left to the WebView without routing.
    private boolean ignoreNextUrl = false;

    public TradeWebClient(Context context) {
        super(context);
    }

    /**
     * The flag is cleared only when a URL gets past the wrapped client, so a URL the wrapped
     * client handles leaves it set for the one after.
     */
    public void markIgnoreNextUrl() {
        ignoreNextUrl = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean handled = super.shouldOverrideUrlLoading(view, request);

        if (handled) {
            return true;
        } else if (ignoreNextUrl) {
            ignoreNextUrl = false;
            return false;
        }

        final Uri uri = request.getUrl();
        // Untrusted URLs are never routed; the WebView loads them itself.
        if (!UrlChecker.isTrustedUrl(uri)) {
            return false;
        }

        final String url = uri.toString();
        // A skipped URL is consumed, so neither the WebView nor the router loads it.
        if (getPageRouter().shouldSkip(url)) {
            return true;
        }

        PageRoute route = getPageRouter().findRoute(url);
        // With a route that has no interceptor and native pages enabled, the WebView keeps the
        // load. In every other case, including no route at all, the router navigates and the load
        // is consumed.
        if (route != null && route.getInterceptor() == null && getPageRouter().isNativeEnabled()) {
            return false;
        }

        getPageRouter().navigate(view.getContext(), url, route);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = super.shouldOverrideUrlLoading(view, url);

        if (handled) {
            return true;
        } else if (ignoreNextUrl) {
            ignoreNextUrl = false;
            return false;
        }

        // This overload consults the skip list before the trust check, so a skipped URL is
        // consumed here even when it is untrusted.
        if (getPageRouter().shouldSkip(url)) {
            return true;
        }

        if (!UrlChecker.isTrustedUrl(Uri.parse(url))) {
            return false;
        }

        PageRoute route = getPageRouter().findRoute(url);
        if (route != null && route.getInterceptor() == null && getPageRouter().isNativeEnabled()) {
            return false;
        }

        getPageRouter().navigate(view.getContext(), url, route);
        return true;
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter = pageRouter;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
