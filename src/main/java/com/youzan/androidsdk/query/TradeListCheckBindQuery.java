package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

/**
 * Asks, for the signed-in user, whether they still have to bind a shop account before their
 * orders can be shown; its payload is that Boolean. Needs the user's token.
 */
public abstract class TradeListCheckBindQuery extends Query<Object> {

    @Override
    protected String getMethod() {
        return "youzan.trade.list.checkbind";
    }

    /**
     * A true payload means the user must still bind an account; the result is typed Object.
     */
    @Override
    protected Class<?> getModelType() {
        return Boolean.class;
    }
}
