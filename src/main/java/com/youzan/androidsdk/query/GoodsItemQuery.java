package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

/**
 * A goods by num_iid or alias; its payload is a GoodsDetailModel.
 */
public abstract class GoodsItemQuery extends Query<Object> {

    @Override
    protected String getMethod() {
        return "youzan.item.get";
    }

    /**
     * The payload is read as a GoodsDetailModel, but the result type is Object, so reading its
     * fields takes a cast.
     */
    @Override
    protected Class<?> getModelType() {
        return GoodsDetailModel.class;
    }
}
