package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.trade.TradePaidModel;

/**
 * The payment result of one of the signed-in user's orders (order_no); its payload is a
 * TradePaidModel. Needs the user's token.
 */
public abstract class TradePaidQuery extends Query<Object> {

    @Override
    protected String getMethod() {
        return "youzan.trade.paid.get";
    }

    /**
     * Read as a TradePaidModel for one order_no; the result type is Object, so reading it takes a
     * cast.
     */
    @Override
    protected Class<?> getModelType() {
        return TradePaidModel.class;
    }
}
