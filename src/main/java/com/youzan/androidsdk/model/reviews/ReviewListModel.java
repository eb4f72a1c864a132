package com.youzan.androidsdk.model.reviews;

import java.util.List;

/**
 * A page of a goods' reviews, and whether more follow.
 */
public class ReviewListModel {

    private List<ReviewItemModel> list;
    /**
     * False when the answer omits it, so a missing flag ends paging.
     */
    private boolean hasNext;

    public List<ReviewItemModel> getList() {
        return list;
    }

    public boolean hasNext() {
        return hasNext;
    }
}
