package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.trade.TradeListModel;

/**
 * A page (page_no, page_size) of the signed-in user's orders in a state (order_state, ALL for
 * every state); its payload is a TradeListModel. Needs the user's token.
 */
public abstract class TradeListQuery extends Query<Object> {

    @Override
    protected String getMethod() {
        return "youzan.trade.list";
    }

    /**
     * One TradeListModel per page_no and page_size; it is read as that class, but the result type
     * is Object.
     */
    @Override
    protected Class<?> getModelType() {
        return TradeListModel.class;
    }
}
