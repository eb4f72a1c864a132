/*
 * Hosts the native trade list screen as a YouzanClient page. init inflates the frame layout, sets
 * the window background and finds the TradeListMainView. Loading, title, token sync, reload and
 * page router calls are passed on to that main view. setLoadParams must come before loadUrl, since
 * loadUrl hands the main view the url argument together with the kdtId stored by setLoadParams.
 * getUrl returns the url stored by setLoadParams.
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
import com.youzan.androidsdk.hybrid.business.tradelist.main.TradeListMainView;
import com.youzan.androidsdk.ui.YouzanClient;

/**
 * 微商城－我的订单列表
 * Trade list page view
 */
public class TradeListContainer extends FrameLayout implements DetailPage, YouzanClient {
    private TradeListMainView mainView;

    private String url;
    private String kdtId;

    public TradeListContainer(Context context) {
        this(context, null);
    }

    public TradeListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yzappsdk_frame_trade_list, this, true);
        setBackgroundColor(getResources().getColor(R.color.yzappsdk_window_bg));
        mainView = (TradeListMainView) findViewById(R.id.tradelist_main_view);
    }

    public void setLoadParams(String url, String kdtId) {
        this.url = url;
        this.kdtId = kdtId;
    }

    @Override
    public int getPageType() {
        // Returns a constant page type code.
        return 20;
    }

    @Override
    public boolean pageGoBack() {
        // Both back methods return false, so this page never handles back navigation itself.
        return false;
    }

    @Override
    public boolean pageCanGoBack() {
        return false;
    }

    @Override
    public void sharePage() {
        // do nothing
    }

    /**
     * Reports every file result as not handled.
     */
    @Override
    public boolean receiveFile(int requestCode, Intent data) {
        return false;
    }

    @Override
    public void loadUrl(String url) {
        mainView.loadUrl(url, kdtId);
    }

    @Override
    public String getTitle() {
        return mainView.getTitle();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void sync(YouzanToken youzanToken) {
        mainView.sync(youzanToken);
    }

    @Override
    public void reload() {
        mainView.reload();
    }

    @Override
    public void subscribe(Event event) {
        // do nothing
    }

    /**
     * The router lives in the main view; this container keeps no copy of it.
     */
    @Override
    public void setPageRouter(PageRouter pageRouter) {
        mainView.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return mainView.getPageRouter();
    }
}
