/*
 * Builds a WebResourceRequest with fixed answers for a given URL, so a WebViewClient's
 * shouldInterceptRequest can be called directly in tests.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

/**
 * A main-frame GET of a URL, as a WebView hands it to its client.
 */
public final class WebRequests {

    public static WebResourceRequest get(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                // The URL is parsed again on each call; nothing is cached in the request object.
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
