/*
 * Holds the fields that every promotion model shares; the order and item promotion models build on
 * it.
 */
package com.youzan.androidsdk.model.ump;

/**
 * A promotion's type, name and time ("yyyy-MM-dd HH:mm:ss").
 */
public class PromotionPointsExchangeModel {

    private int promotionTypeId;
    private String promotionName;
    /**
     * The dates stay as text, so parse them with the pattern above before comparing.
     */
    private String startDate;
    private String endDate;

    public int getPromotionTypeId() {
        return promotionTypeId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
