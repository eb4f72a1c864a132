/*
 * Sale states a goods button can show, one method per state.
 */
package com.youzan.androidsdk.hybrid.internal;

public interface SaleStatusListener {

    void showOnSale();

    void startCountdown(long millisInFuture);

    void showSoldOut();

    void showOffShelf();

    void showInvalid();
}
