package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.trade.TradeBillModel;

/**
 * Makes the signed-in user's bill for goods (goods_id, sku_id, num, price in cents, message); its
 * payload is a TradeBillModel. Needs the user's token.
 */
public abstract class TradeBillUrlQuery extends Query<TradeBillModel> {

    @Override
    protected String getMethod() {
        return "youzan.trade.bill.url.get";
    }

    /**
     * Kept equal to the type argument TradeBillModel; this query and TradeBillGoodsQuery share it
     * but call different methods.
     */
    @Override
    protected Class<?> getModelType() {
        return TradeBillModel.class;
    }
}
