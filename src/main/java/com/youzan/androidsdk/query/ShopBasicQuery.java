package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.shop.ShopBasicModel;

/**
 * A shop's (kdt_id) basic info; its payload is a ShopBasicModel.
 */
public abstract class ShopBasicQuery extends Query<Object> {

    @Override
    protected String getMethod() {
        return "youzan.shop.basic.get";
    }

    @Override
    protected Class<?> getModelType() {
        // The payload is read as a ShopBasicModel, but the result type is Object, so reading it
        // takes a cast.
        return ShopBasicModel.class;
    }
}
