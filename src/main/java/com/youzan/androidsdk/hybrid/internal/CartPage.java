/*
 * Hosts the cart screen as a YouzanClient page: the constructor inflates a layout holding a
 * CartMainView, and loading, reloading, token sync and page routing are all passed through to that
 * view. setPageData stores two strings, and loadUrl later loads the second of them, so setPageData
 * has to come before loadUrl. Back navigation, sharing, file results and events are not handled
 * here: the back queries report false and the other calls do nothing.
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
import com.youzan.androidsdk.hybrid.business.cart.main.CartMainView;
import com.youzan.androidsdk.ui.YouzanClient;

public class CartPage extends FrameLayout implements YouzanClient, PageRouterAware {

    private CartMainView cartMainView;

    private String url;

    private String cartUrl;

    public CartPage(Context context) {
        this(context, null);
    }

    public CartPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.yzappsdk_frame_cart, this, true);
        setBackgroundColor(getResources().getColor(R.color.yzappsdk_window_bg));

        // The cast relies on the inflated layout containing a CartMainView with this id; every
        // later call goes through this field.
        cartMainView = (CartMainView) findViewById(R.id.cart_main_view);
    }

    /**
     * url is only handed back by getUrl, while args becomes cartUrl, which is what loadUrl
     * actually loads.
     */
    public void setPageData(String url, String args) {
        this.url = url;
        this.cartUrl = args;
    }

    @Override
    public int getPageType() {
        // 购物车页面类型
        return 18;
    }

    @Override
    public void sharePage() {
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
    public boolean receiveFile(int fileType, Intent data) {
        return false;
    }

    /**
     * The url argument is not read; the cartUrl stored by setPageData is loaded instead, and it is
     * null if setPageData was never called.
     */
    @Override
    public void loadUrl(String url) {
        cartMainView.load(cartUrl);
    }

    @Override
    public void reload() {
        cartMainView.reload();
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.yzappsdk_cart_title);
    }

    @Override
    public String getUrl() {
        return this.url;
    }


    @Override
    public void sync(YouzanToken token) {
        cartMainView.sync(token);
    }

    @Override
    public void subscribe(Event event) {
        // ignore
    }


    @Override
    public void setPageRouter(PageRouter router) {
        cartMainView.setPageRouter(router);
    }

    /**
     * Read back from the CartMainView, so it reflects whatever router setPageRouter last passed to
     * it.
     */
    @Override
    public PageRouter getPageRouter() {
        return cartMainView.getPageRouter();
    }
}
