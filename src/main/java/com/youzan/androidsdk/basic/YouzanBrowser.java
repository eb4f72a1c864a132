package com.youzan.androidsdk.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.basic.web.plugin.ChromeClientWrapper;
import com.youzan.androidsdk.basic.web.plugin.WebClientWrapper;
import com.youzan.androidsdk.hybrid.internal.EventCenter;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.ui.YouzanClient;

/**
 * The SDK's browser for shop pages.
 */
public class YouzanBrowser extends WebView implements YouzanClient {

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
        // JavaScript and DOM storage are both off by default in a WebView.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // This runs from the constructor, so an override runs before the subclass's own fields are
        // initialised.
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
        // Before the first page there is nothing to reload, and only the token is set.
        if (getUrl() != null) {
            reload();
        }
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public boolean pageGoBack() {
        // False means no back step was taken, so the caller handles back itself.
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return canGoBack();
    }

    @Override
    public void sharePage() {
        // Title and URL may be null before any page has loaded.
        share(getContext(), getTitle(), getUrl());
    }

    /**
     * Offers a page's title and URL to the apps that share text.
     */
    public static void share(Context context, String title, String url) {
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, url), title);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * The browser opens no file chooser, so it waits for no file.
     */
    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return false;
    }

    @Override
    public void subscribe(Event event) {
        EventCenter.instance.subscribe(event);
    }
}
