package com.youzan.androidsdk.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.web.plugin.ChromeClientWrapper;
import com.youzan.androidsdk.basic.web.plugin.WebClientWrapper;
import com.youzan.androidsdk.loader.http.Http;

/**
 * The SDK's browser for shop pages.
 */
public class YouzanBrowser extends WebView {

    public YouzanBrowser(Context context) {
        super(context);
        init(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        initWrappers(context, new ChromeClientWrapper(context), new WebClientWrapper(context));
    }

    /**
     * Subclasses may put their own wrappers in; this installs the given ones.
     */
    protected void initWrappers(Context context, ChromeClientWrapper chromeClientWrapper, WebClientWrapper webClientWrapper) {
        setWebChromeClient(chromeClientWrapper);
        setWebViewClient(webClientWrapper);
    }

    /**
     * Signs the SDK in with the user's token and reloads the page as that user.
     */
    public void sync(YouzanToken token) {
        Http.setToken(token);
        if (getUrl() != null) {
            reload();
        }
    }
}
