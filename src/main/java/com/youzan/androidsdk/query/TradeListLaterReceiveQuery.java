package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

/**
 * Puts off the receipt of an order (tid); its payload is whether it was put off. Needs the
 * user's token.
 */
public abstract class TradeListLaterReceiveQuery extends Query<Object> {

    @Override
    protected String getMethod() {
        return "youzan.trade.receive.delay";
    }

    /**
     * Read as a Boolean while the result type is Object, so reading it takes a cast.
     */
    @Override
    protected Class<?> getModelType() {
        return Boolean.class;
    }
}
