package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.ump.PromotionModel;

/**
 * The promotions of a goods (item_id or item_alias); its payload is a PromotionModel.
 */
public abstract class GoodsPromotionQuery extends Query<Object> {

    @Override
    protected String getMethod() {
        return "youzan.ump.item.promotion.get";
    }

    /**
     * The goods' whole promotion payload is read into one PromotionModel.
     */
    @Override
    protected Class<?> getModelType() {
        return PromotionModel.class;
    }
}
