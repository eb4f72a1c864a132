package com.youzan.androidsdk.query;

import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.model.reviews.ReviewListModel;

/**
 * A page (page_no) of a goods' (item_id) reviews of one kind (type: all, good, middle, bad); its payload is a ReviewListModel.
 */
public abstract class GoodsReviewsQuery extends Query<Object> {

    @Override
    protected String getMethod() {
        return "youzan.item.reviews.get";
    }

    /**
     * Each page_no comes back as its own ReviewListModel, so reading further pages takes further
     * queries.
     */
    @Override
    protected Class<?> getModelType() {
        return ReviewListModel.class;
    }
}
