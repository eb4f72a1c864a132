package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;

/**
 * Deletes goods (goods_list, a JSON array of goods_id and sku_id) from the signed-in user's cart;
 * its payload is whether they were deleted. Needs the user's token.
 */
public abstract class TradeCartDeleteQuery extends Query<Boolean> {

    @Override
    protected String getMethod() {
        return "youzan.trade.cart.delete";
    }

    /**
     * The Boolean payload says whether the delete happened; it matches the type argument.
     */
    @Override
    protected Class<?> getModelType() {
        return Boolean.class;
    }
}
