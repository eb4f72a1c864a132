/*
 * Hosts a goods detail page that starts as a native DetailMainView inflated from a layout and can
 * be swapped once for a HybridBrowser. The useWeb flag sends each page operation (share, load,
 * reload, token sync, router, title, file results) to whichever of the two is active. reloadByWeb
 * performs the swap and carries over the page router, and nothing switches back.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.business.detail.main.DetailMainView;
import com.youzan.androidsdk.ui.YouzanClient;

public class DetailFrame extends FrameLayout implements DetailPage, YouzanClient {

    public DetailFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailFrame(Context context) {
        this(context, null);
    }

    private DetailMainView detailView;

    private HybridBrowser webView;

    private String mAlias;
    private String pageUrl;

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yzappsdk_frame_detail, this, true);
        setBackgroundColor(getResources().getColor(R.color.yzappsdk_window_bg));
        detailView = (DetailMainView) findViewById(R.id.detail_main_view);
        detailView.setDetailFrame(this);
    }

    /**
     * Call this before loadUrl, because in native mode loadUrl passes the stored alias along.
     * getUrl always returns this stored URL, not whatever was loaded later.
     */
    public void setUrlAndAlias(String url, String alias) {
        pageUrl = url;
        this.mAlias = alias;
    }

    @Override
    public int getPageType() {
        return 17;
    }

    @Override
    public boolean pageGoBack() {
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    /**
     * False until reloadByWeb gets past its context check. While false, detailView handles every
     * call; after that webView does, and detailView is null.
     */
    private boolean useWeb = false;

    @Override
    public void sharePage() {
        if (!useWeb)
            detailView.sharePage();
        else
            webView.sharePage();
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return !useWeb ? detailView.receiveFile(requestCode, data)
                : webView.receiveFile(requestCode, data);
    }

    @Override
    public void loadUrl(String url) {
        if (!useWeb)
            detailView.loadDetail(url, mAlias);
        else
            webView.loadUrl(url);
    }

    @Override
    public void subscribe(Event event) {

    }


    @Override
    public String getTitle() {
        return !useWeb ? detailView.getTitle() : webView.getTitle();
    }

    @Override
    public String getUrl() {
        return pageUrl;
    }

    @Override
    public void sync(YouzanToken token) {
        if (!useWeb)
            detailView.sync(token);
        else
            webView.sync(token);
    }

    @Override
    public void reload() {
        if (!useWeb)
            detailView.reload();
        else
            webView.reload();
    }

    public void reloadByWeb(String replaceUrl) {
        final Context c = getContext();
        // With no context the method logs and returns, leaving the native view in place.
        if (c == null) {
            YouzanLog.e("context has been released in reloadByWeb, url:" + replaceUrl);
            return;
        }
        webView = new HybridBrowser(c);
        webView.resetRouter();
        // getPageRouter runs while useWeb is still false, so the router comes from detailView
        // before that view is removed and set to null. Setting the flag any earlier would make
        // getPageRouter ask webView instead.
        webView.setPageRouter(getPageRouter());
        removeView(detailView);
        detailView = null;
        addView(webView);
        useWeb = true;
        // The swap happens even when replaceUrl is empty. In that case the browser is shown
        // without loading anything.
        if (!TextUtils.isEmpty(replaceUrl))
            webView.loadUrl(replaceUrl);
        else
            YouzanLog.e("reloadByWeb, url should not be empty");
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        if (!useWeb)
            detailView.setPageRouter(pageRouter);
        else
            webView.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return !useWeb ? detailView.getPageRouter() : webView.getPageRouter();
    }
}
