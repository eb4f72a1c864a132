package com.youzan.androidsdk.basic.web.plugin;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.spiderman.proxy.CacheController;
import com.youzan.spiderman.proxy.CacheHandler;

/**
 * The SDK browser's web client: it serves cached scripts, styles and images from the web cache,
 * and leaves URL loading to its subclasses.
 */
public class WebClientWrapper extends WebViewClient {

    /**
     * One cache handler per client, built with default cache settings.
     */
    private final CacheHandler cacheHandler = new CacheHandler(new CacheController.CacheSettings());

    public WebClientWrapper(Context context) {
    }

    /**
     * Handles nothing itself; returning without the String overload keeps one routing pass per
     * URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Older WebViews call this overload instead. False leaves the load to the WebView here as
        // well.
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // When this gives null, the WebView loads the request from the network as usual.
        return cacheHandler.getResponse(request.getUrl());
    }
}
