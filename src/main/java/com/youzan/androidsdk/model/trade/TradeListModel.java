package com.youzan.androidsdk.model.trade;

import java.util.List;

/**
 * A page of the user's orders, and how many orders there are in all.
 */
public class TradeListModel {

    /**
     * The count of all orders, not the size of this page; trades holds only this page.
     */
    private int totalResults;
    private List<TradeDetailModel> trades;

    public int getTotalResults() {
        return totalResults;
    }

    public List<TradeDetailModel> getTrades() {
        return trades;
    }
}
