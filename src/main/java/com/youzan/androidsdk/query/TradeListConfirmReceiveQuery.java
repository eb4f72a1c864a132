package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

/**
 * Confirms the receipt of an order (tid); its payload is whether it was confirmed. Needs the
 * user's token.
 */
public abstract class TradeListConfirmReceiveQuery extends Query<Object> {

    @Override
    protected String getMethod() {
        return "youzan.trade.confirm";
    }

    /**
     * Read as a Boolean while the result type is Object, so reading it takes a cast.
     */
    @Override
    protected Class<?> getModelType() {
        return Boolean.class;
    }
}
