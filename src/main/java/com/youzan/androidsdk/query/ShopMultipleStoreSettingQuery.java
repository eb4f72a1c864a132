package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.shop.ShopMultiStoreSettingModel;

/**
 * A shop's (kdt_id) multi-store setting; its payload is a ShopMultiStoreSettingModel.
 */
public abstract class ShopMultipleStoreSettingQuery extends Query<Object> {

    @Override
    protected String getMethod() {
        return "youzan.multistore.setting.get";
    }

    /**
     * The multi-store setting is read as a ShopMultiStoreSettingModel, but the result type is
     * Object, so reading it takes a cast.
     */
    @Override
    protected Class<?> getModelType() {
        return ShopMultiStoreSettingModel.class;
    }
}
