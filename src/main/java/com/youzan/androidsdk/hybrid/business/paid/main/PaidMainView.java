/*
 * Shows the result of a payment natively. load takes the order number from the paid URL and starts
 * PaidPresenterImpl, which answers with onPaidLoaded or onPaidError. The summary and button group
 * call back into this view as navigator, which goes back, finishes the activity or routes URLs
 * through the page router. The router set here is also given to the summary and promotion views,
 * and to each coupon dialog built after it.
 */
package com.youzan.androidsdk.hybrid.business.paid.main;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.ButtonGroupView;
import com.youzan.androidsdk.hybrid.internal.PageNavigator;
import com.youzan.androidsdk.hybrid.internal.PageRouter;
import com.youzan.androidsdk.hybrid.internal.PageRouterAware;
import com.youzan.androidsdk.hybrid.internal.PaidCouponDialog;
import com.youzan.androidsdk.hybrid.internal.PaidPresenterImpl;
import com.youzan.androidsdk.hybrid.internal.PaidPromotionView;
import com.youzan.androidsdk.hybrid.internal.PaidUrlMatcher;
import com.youzan.androidsdk.hybrid.internal.SummaryView;
import com.youzan.androidsdk.hybrid.internal.TradePaidContract;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradePaidModel;

/**
 * The native payment-result page of PaidPageView: the order's summary and buttons, the promotion
 * banner when the order has one, and the coupon dialog when it comes with coupons to share.
 */
public class PaidMainView extends LinearLayout implements TradePaidContract.PaidView,
        TradePaidContract.PaidNavigator, PageRouterAware {
    private final PaidPresenterImpl presenter = new PaidPresenterImpl(this);
    private final ProgressBar loadingView;
    private final SummaryView summaryView;
    private final ButtonGroupView buttonGroupView;
    private final PaidPromotionView promotionView;
    private PageRouter pageRouter;
    /**
     * Used only for sharing; reload reuses the order number already given to the presenter.
     */
    private String url;

    public PaidMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        loadingView = new ProgressBar(context);
        // Children are added with the vertical default, full width and wrap-content height; only
        // the spinner shows until onPaidLoaded.
        addView(loadingView);
        summaryView = new SummaryView(context);
        // The summary and button group report to this view as navigator.
        summaryView.setListener(this);
        summaryView.setVisibility(GONE);
        addView(summaryView);
        buttonGroupView = new ButtonGroupView(context);
        buttonGroupView.setListener(this);
        buttonGroupView.setVisibility(GONE);
        addView(buttonGroupView);
        promotionView = new PaidPromotionView(context);
        promotionView.setVisibility(GONE);
        addView(promotionView);
    }

    /**
     * Loads the order that the paid URL names.
     */
    public void load(String url) {
        this.url = url;
        // The order number must reach the presenter before start.
        presenter.setOrderNo(new PaidUrlMatcher().match(url));
        presenter.start();
    }

    public void reload() {
        // Restarts with the order number from the last load; the URL is not matched again.
        presenter.start();
    }

    public void sync(YouzanToken token) {
        Http.setToken(token);
        reload();
    }

    public String getTitle() {
        // A fixed string resource, not read from the order.
        return getResources().getString(R.string.yzappsdk_trade_paid_title);
    }

    public void sharePage() {
        YouzanBrowser.share(getContext(), getTitle(), url);
    }

    @Override
    public void onPaidLoaded(TradePaidModel model) {
        summaryView.setData(model);
        summaryView.setVisibility(VISIBLE);
        buttonGroupView.setData(model);
        buttonGroupView.setVisibility(VISIBLE);
        // The promotion banner shows only when the order carries promotion data.
        if (model.getPaidPromotionExt() != null) {
            promotionView.setData(model);
            promotionView.setVisibility(VISIBLE);
        }
        // A new dialog is built each time the order has fission data, using the router as of this
        // call.
        if (model.getFissionExt() != null) {
            PaidCouponDialog couponDialog = new PaidCouponDialog(getContext());
            couponDialog.setPageRouter(pageRouter);
            couponDialog.setData(model);
            couponDialog.show();
        }
    }

    @Override
    public void onPaidError(Exception e) {
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    /**
     * Casts the context to Activity, so the view must live in an activity.
     */
    @Override
    public void goBack() {
        ((Activity) getContext()).onBackPressed();
    }

    /**
     * Finishes the whole hosting activity, not just this page.
     */
    @Override
    public void close() {
        ((Activity) getContext()).finish();
    }

    @Override
    public void openOrderDetail(String detailUrl) {
        // Order details go through PageNavigator.open, while other URLs use navigate.
        PageNavigator.open(getContext(), detailUrl, pageRouter);
    }

    @Override
    public void openUrl(String url) {
        PageNavigator.navigate(getContext(), url, pageRouter);
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter = pageRouter;
        // Child views get the router now; views that are already bound keep whichever router they
        // last received.
        summaryView.setPageRouter(pageRouter);
        promotionView.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
