package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.View;

/**
 * A kind of shop page that has a native page: its URL patterns, and the interceptor that makes
 * the native page. Without an interceptor the page stays on the web.
 */
public class PageRoute {

    public interface Interceptor {
        /**
         * Makes the native page (a YouzanClient) for the URL; key is group 1 of the matching
         * pattern.
         */
        View createPage(Context context, String url, String key);
    }

    private final UrlPatternBase patterns;
    private final Interceptor interceptor;

    /**
     * interceptor may be null: the route still matches, but PageRouter then opens the URL as a web
     * page.
     */
    public PageRoute(UrlPatternBase patterns, Interceptor interceptor) {
        this.patterns = patterns;
        this.interceptor = interceptor;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    /**
     * Null when no pattern matches; findRoute depends on that.
     */
    public String match(String url) {
        return patterns.match(url);
    }
}
