package com.youzan.androidsdk.model.trade;

/**
 * Goods in a cart: which goods and SKU, how many, its price in cents and the buyer's messages,
 * and what its row shows.
 */
public class TradeCartGoodsModel {

    private String goodsId;
    private String skuId;
    /**
     * num is how many of this goods and SKU are in the cart.
     */
    private int num;
    /**
     * In cents, so 1999 means 19.99.
     */
    private int payPrice;
    /**
     * Kept as the answer's text and not parsed further.
     */
    private String messages;
    private String activityAlias;
    private String title;
    private String imageUrl;
    private String sku;

    public String getGoodsId() {
        return goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public int getNum() {
        return num;
    }

    public int getPayPrice() {
        return payPrice;
    }

    public String getMessages() {
        return messages;
    }

    public String getActivityAlias() {
        return activityAlias;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The chosen SKU's values.
     */
    public String getSku() {
        return sku;
    }
}
