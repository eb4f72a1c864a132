package com.youzan.androidsdk.model.shop;

public class ShopMultiStoreSettingModel {

    /**
     * 0 when the answer omits it, which reads as a single store.
     */
    private int status;

    /**
     * 1 when the shop sells through several stores.
     */
    public int getStatus() {
        return status;
    }
}
