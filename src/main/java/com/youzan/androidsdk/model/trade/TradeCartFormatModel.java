package com.youzan.androidsdk.model.trade;

import java.util.List;

/**
 * A user's cart at a shop: the shop, the goods that can be bought and those that no longer can.
 */
public class TradeCartFormatModel {

    /**
     * kdtId is a string here, as in GoodsDetailModel.
     */
    private String kdtId;
    private String title;
    private String shopUrl;
    private List<TradeCartGoodsModel> goodsList;
    /**
     * Either list is null, not empty, when the answer omits it.
     */
    private List<TradeCartGoodsModel> unavailableGoodsList;

    public String getKdtId() {
        return kdtId;
    }

    public String getTitle() {
        return title;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public List<TradeCartGoodsModel> getGoodsList() {
        return goodsList;
    }

    public List<TradeCartGoodsModel> getUnavailableGoodsList() {
        return unavailableGoodsList;
    }
}
