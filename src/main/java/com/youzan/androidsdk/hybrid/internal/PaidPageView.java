/*
 * Wraps a PaidMainView in a frame so the paid-order page can be hosted as a DetailPage and a
 * YouzanClient. Title, sharing, token sync, reload and page routing are forwarded to the inner
 * view, while back navigation and file results are always refused. setUrls must be called before
 * loadUrl, because loading uses the stored target URL.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.business.paid.main.PaidMainView;
import com.youzan.androidsdk.ui.YouzanClient;

public class PaidPageView extends FrameLayout implements DetailPage, YouzanClient {

    private PaidMainView mainView;
    private String url;
    private String targetUrl;

    public PaidPageView(Context context) {
        this(context, null);
    }

    public PaidPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yzappsdk_frame_paid, this, true);
        setBackgroundColor(getResources().getColor(R.color.yzappsdk_window_bg));
        // The cast requires the inflated layout to contain a PaidMainView with this id, and every
        // delegating method below dereferences it.
        mainView = (PaidMainView) findViewById(R.id.paid_main_view);
    }

    public void setUrls(String url, String targetUrl) {
        this.url = url;
        this.targetUrl = targetUrl;
    }

    @Override
    public int getPageType() {
        return 19;
    }

    @Override
    public boolean pageGoBack() {
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    @Override
    public void sharePage() {
        mainView.sharePage();
    }

    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return false;
    }

    @Override
    public void loadUrl(String url) {
        // The argument is ignored: the page always loads targetUrl, which stays null until setUrls
        // is called.
        mainView.load(targetUrl);
    }

    @Override
    public String getTitle() {
        return mainView.getTitle();
    }

    @Override
    public String getUrl() {
        // Returns the first URL passed to setUrls, not the target URL that loadUrl actually loads.
        return this.url;
    }

    @Override
    public void sync(YouzanToken token) {
        mainView.sync(token);
    }

    @Override
    public void reload() {
        mainView.reload();
    }

    @Override
    public void subscribe(Event event) {

    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        mainView.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return mainView.getPageRouter();
    }

}
