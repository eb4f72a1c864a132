package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

/**
 * Cancels an order (tid) that is not paid yet; its payload is whether it was cancelled. Needs the
 * user's token.
 */
public abstract class TradeListCancelOrderQuery extends Query<Object> {

    @Override
    protected String getMethod() {
        return "youzan.trade.cancel";
    }

    /**
     * Read as a Boolean while the result type is Object, so reading it takes a cast.
     */
    @Override
    protected Class<?> getModelType() {
        return Boolean.class;
    }
}
