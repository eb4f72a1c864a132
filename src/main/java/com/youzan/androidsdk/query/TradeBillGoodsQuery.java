package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.trade.TradeBillModel;

/**
 * Makes the signed-in user's bill for goods of their cart (kdt_id, goods_list); its payload is a
 * TradeBillModel. Needs the user's token.
 */
public abstract class TradeBillGoodsQuery extends Query<TradeBillModel> {

    @Override
    protected String getMethod() {
        return "youzan.trade.bill.goods.get";
    }

    /**
     * Kept equal to the type argument TradeBillModel, so the parsed payload matches the declared
     * result type.
     */
    @Override
    protected Class<?> getModelType() {
        return TradeBillModel.class;
    }
}
