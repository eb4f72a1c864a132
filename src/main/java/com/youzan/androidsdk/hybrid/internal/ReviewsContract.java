/*
 * Links the reviews screen with its loader. The view receives lists, load states and tab titles
 * and reports retries. The presenter, which also has BaseCartView's calls, loads reviews by type
 * and fetches the next page.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.reviews.ReviewItemModel;

import java.util.List;

interface ReviewsContract {

    interface ReviewsView {
        void setReviews(List<ReviewItemModel> items);

        void appendReviews(List<ReviewItemModel> items);

        /**
         * A PullLoadListView state.
         */
        void showState(int state);

        void setTabTitles(List<String> titles);

        void onRetry();
    }

    interface ReviewsPresenter extends BaseCartView {
        void loadNextPage();

        void loadByState(String type);
    }
}
