/*
 * Holds an order-wide promotion: the shared promotion fields plus a text description.
 */
package com.youzan.androidsdk.model.ump;

public class PromotionOrderModel extends PromotionPointsExchangeModel {

    private String desc;

    public String getDesc() {
        return desc;
    }
}
