package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

/**
 * Adds goods (goods_id, sku_id, num, message) to the signed-in user's cart; its payload is
 * whether they were added. Needs the user's token.
 */
public abstract class TradeCartAddQuery extends Query<Boolean> {

    @Override
    protected String getMethod() {
        return "youzan.trade.cart.add";
    }

    /**
     * Kept equal to the type argument Boolean, so the parsed payload matches the declared result
     * type.
     */
    @Override
    protected Class<?> getModelType() {
        return Boolean.class;
    }
}
