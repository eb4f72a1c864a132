package com.youzan.androidsdk.model.shop;

public class ShopStatusModel {

    /**
     * False when the answer omits it, so sold counts are then hidden.
     */
    private boolean setBuyRecord;

    /**
     * Whether the shop shows its goods' sold counts.
     */
    public boolean isSetBuyRecord() {
        return setBuyRecord;
    }
}
