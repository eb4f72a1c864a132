package com.youzan.spiderman.proxy;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

/**
 * A cached resource in the form a WebView's shouldInterceptRequest returns.
 */
public class ResourceResponse extends WebResourceResponse {

    /**
     * mimeType and encoding pass straight to WebResourceResponse; data is the stream the WebView
     * reads.
     */
    public ResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
