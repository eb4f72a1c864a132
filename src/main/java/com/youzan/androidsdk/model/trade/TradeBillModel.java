package com.youzan.androidsdk.model.trade;

/**
 * A bill made for goods to buy: the URL of its page.
 */
public class TradeBillModel {

    /**
     * Null when the answer has no url.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
