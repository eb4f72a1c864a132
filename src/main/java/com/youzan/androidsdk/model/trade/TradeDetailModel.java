package com.youzan.androidsdk.model.trade;

import com.youzan.androidsdk.model.action.ServerActionModel;

import java.util.List;

/**
 * One order in the order list: its goods (the main one shown), total, state, tags and the
 * actions that the buyer may take.
 */
public class TradeDetailModel {

    private String orderNo;
    private String kdtId;
    /**
     * Gson reads the key from this field's name, so renaming it breaks the mapping.
     */
    private boolean isAllowLaterReceive;
    private String buyerDetailUrl;
    private List<TradeOrderModel> items;
    /**
     * mainGoods is the order's goods shown for it; items holds all of them.
     */
    private TradeOrderModel mainGoods;
    /**
     * Text as the answer gives it, unlike TradePaidModel's realPay, which is a number in cents.
     */
    private String realPay;
    private List<String> orderTags;
    private String stateStr;
    /**
     * Null when the answer gives no actions for this order.
     */
    private List<ServerActionModel> buyerPermissions;

    public String getOrderNo() {
        return orderNo;
    }

    public String getKdtId() {
        return kdtId;
    }

    /**
     * Whether the receipt has already been put off.
     */
    public boolean getIsAllowLaterReceive() {
        return isAllowLaterReceive;
    }

    public String getBuyerDetailUrl() {
        return buyerDetailUrl;
    }

    public List<TradeOrderModel> getItems() {
        return items;
    }

    public TradeOrderModel getMainGoods() {
        return mainGoods;
    }

    public String getRealPay() {
        return realPay;
    }

    public List<String> getOrderTags() {
        return orderTags;
    }

    public String getStateStr() {
        return stateStr;
    }

    public List<ServerActionModel> getBuyerPermissions() {
        return buyerPermissions;
    }
}
