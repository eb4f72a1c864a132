package com.youzan.androidsdk.hybrid.internal;

/**
 * Hears the SKU panel's outcome: a bill to open, or goods added to the cart.
 */
interface SkuDialogListener {

    /**
     * tradeUrl is the page of the bill made for the chosen SKU.
     */
    void onBuy(String tradeUrl);

    void onAddCart();
}
