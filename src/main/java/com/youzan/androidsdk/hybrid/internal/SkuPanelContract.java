/*
 * Pairs the SKU panel's view, which supplies the chosen SKU, quantity, buyer message and shop,
 * goods and activity ids and shows progress, toasts and results, with a presenter that handles the
 * add-cart and buy button clicks.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.widget.TextView;

/**
 * Contract of SKU Panel
 */
interface SkuPanelContract {
    interface SkuPanelView extends BaseView {

        /**
         * Declared to throw IllegalStateException, as is getSkuItem, so callers should expect them
         * to fail when the panel is not in a usable state.
         */
        String getMessage() throws IllegalStateException;

        int getQuantity();

        double getPrice();

        SkuItem getSkuItem() throws IllegalStateException;

        String getKdtId();

        String getGoodsId();

        String getActivityId();

        String getActivityAlias();

        int getActivityType();

        /**
         * The presenter sends no request unless this returns true.
         */
        boolean validate();

        void showIdleButtons();

        void showToast(String message);

        void showRequesting(TextView clickOn);

        void onAddCartDone();

        void onBuy(String tradeLink);

        void requestLogin();

        void onCloseClick();
    }

    interface SkuPanelPresenter extends BaseCartView{

        void onAddCartClick(TextView button);

        void onBuyClick(TextView button);

    }
}
