/*
 * Holds one goods line of an order as parsed from the answer; its nested ShopInfo carries the
 * seller's name.
 */
package com.youzan.androidsdk.model.trade;

/**
 * Goods of an order, and the shop that sells them.
 */
public class TradeOrderModel {

    private String imageUrl;
    /**
     * Null when the answer has no shopInfo, so check it before calling getShopName.
     */
    private ShopInfo shopInfo;
    /**
     * The price is kept as a string, unlike num, which is an integer count.
     */
    private String price;
    private int num;
    private String skuValue;
    private String title;

    public static class ShopInfo {
        private String shopName;

        public String getShopName() {
            return shopName;
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public String getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public String getSkuValue() {
        return skuValue;
    }

    public String getTitle() {
        return title;
    }
}
