package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.trade.TradeCartFormatModel;

/**
 * The signed-in user's cart at a shop (kdt_id). Needs the user's token.
 */
public abstract class TradeCartListQuery extends Query<TradeCartFormatModel> {

    @Override
    protected String getMethod() {
        return "youzan.trade.cart.list";
    }

    /**
     * Kept equal to the type argument TradeCartFormatModel, so the parsed payload matches the
     * declared result type.
     */
    @Override
    protected Class<?> getModelType() {
        return TradeCartFormatModel.class;
    }
}
