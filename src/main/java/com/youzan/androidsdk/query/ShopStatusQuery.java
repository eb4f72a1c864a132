package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.shop.ShopStatusModel;

/**
 * A shop's (kdt_id) display settings; its payload is a ShopStatusModel.
 */
public abstract class ShopStatusQuery extends Query<Object> {

    @Override
    protected String getMethod() {
        return "youzan.shop.status.get";
    }

    @Override
    protected Class<?> getModelType() {
        // The payload is read as a ShopStatusModel, but the result type is Object, so reading it
        // takes a cast.
        return ShopStatusModel.class;
    }
}
