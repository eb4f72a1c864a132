/*
 * Declares the paid page's navigator, view and presenter roles, plus numeric state constants whose
 * names spell their values.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.trade.TradePaidModel;

public interface TradePaidContract {

    interface PaidNavigator {
        void goBack();

        void close();

        void openOrderDetail(String orderNo);

        void openUrl(String url);
    }

    interface PaidView extends BaseView {

        /**
         * Called by the presenter before it hides the loading state.
         */
        void onPaidLoaded(TradePaidModel tradePaidModel);

        void onPaidError(Exception e);
    }

    /**
     * PaidPresenterImpl implements this; setOrderNo stores the number that loadPaidOrder sends.
     */
    interface PaidPresenter extends BaseCartView {
        void setOrderNo(String orderNo);

        void loadPaidOrder();
    }


    int STATE_FORTY = 40;
    int STATE_THIRTY_FIVE = 35;
    int STATE_ONE = 1;
    int STATE_TWO = 2;
    int STATE_THREE = 3;
    int STATE_FIFTY = 50;
    int STATE_FOUR = 4;
    int STATE_FIVE = 5;
    int STATE_SIX = 6;
    int STATE_NINETY_NINE = 99;
    int STATE_HUNDRED = 100;
}
