/*
 * A WebView for showing HTML fragments that only follows link navigation to a short list of video
 * hosts. init fills the host list before installing the client that checks it, and it also sets
 * software rendering and the web settings. loadHtmlContent wraps content through HtmlBuilder and
 * turns on hardware rendering when the content contains video. Once that has happened, detaching
 * the view loads a blank page first.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 有限制的浏览器
 * <p/>
 */
final class RestrictedWebView extends WebView {

    private List<String> allowedHosts;
    /**
     * Set by loadHtmlContent and never cleared, so a later page without video still gets the
     * blank-page step on detach.
     */
    private boolean hasVideo = false;

    public RestrictedWebView(Context context) {
        super(context);
        init(context);
    }

    public RestrictedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initAllowedHosts();
        configureView(context);
        configureSettings(context);
        setupClient(context);
    }

    private void configureView(Context context) {
        // Software rendering is the default; loadHtmlContent switches to hardware only for content
        // with video.
        setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
	private void configureSettings(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // A cached copy is used whenever one exists, even if stale, and the network only on a
        // miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSaveFormData(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void setupClient(Context context) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true makes the WebView skip the navigation, so a link is followed only
                // when its host is allowed.
                return !isAllowedUrl(url);
            }
        });
    }

    public void loadHtmlContent(String content) {
        if (HtmlBuilder.containsVideo(content)) {
            hasVideo = true;
            // 如果含有视频, 则硬件加速
            setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        }
        String pageContent = HtmlBuilder.buildPage(getContext(), content);
        try {
            // The page is passed as a data string; any exception from loadData is caught and not
            // reported.
            super.loadData(pageContent, "text/html; charset=utf-8", "UTF-8");
        } catch (Exception e) {
            // ignore
        }
    }

    private void initAllowedHosts() {
        allowedHosts = new ArrayList<String>();
        allowedHosts.add("youku.com");
        allowedHosts.add("v.qq.com");
    }

    private boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url) || allowedHosts == null || allowedHosts.size() <= 0) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        for (String allowed : allowedHosts) {
            if (host.equals(allowed) || host.endsWith("." + allowed)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Loading about:blank replaces the page holding the video before the view leaves the
        // window.
        if (hasVideo) {
            stopLoading();
            loadUrl("about:blank");
            reload();
        }
        super.onDetachedFromWindow();
    }
}
