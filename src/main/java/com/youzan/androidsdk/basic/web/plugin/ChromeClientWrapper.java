/*
 * The browser's chrome client; it overrides nothing, so every callback keeps WebChromeClient's
 * default behaviour.
 */
package com.youzan.androidsdk.basic.web.plugin;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * The SDK browser's chrome client.
 */
public class ChromeClientWrapper extends WebChromeClient {

    public ChromeClientWrapper(Context context) {
    }
}
