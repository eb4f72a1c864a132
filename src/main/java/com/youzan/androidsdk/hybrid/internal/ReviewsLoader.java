/*
 * Presenter that loads pages of reviews over HTTP and passes them to the view. start only sets the
 * tab titles; loading begins when loadByState sets the type, goes back to page 1 and shows the
 * loading state. Each load cancels any call still held and captures its page number. Results for
 * page 1 go to setReviews and later pages to appendReviews.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.loader.http.interfaces.HttpCall;
import com.youzan.androidsdk.model.reviews.ReviewListModel;
import com.youzan.androidsdk.query.GoodsReviewsQuery;

import java.util.Arrays;

/**
 * Loads a goods' reviews a page at a time, of the kind that the selected tab lists.
 */
final class ReviewsLoader implements ReviewsContract.ReviewsPresenter {
    private final ReviewsContract.ReviewsView view;
    private final Context context;
    private final String goodsId;
    private final String sellerId;
    private final String kdtId;
    private String type;
    /**
     * The last page requested; it steps back after a failed later page, so a retry asks for the
     * same page again.
     */
    private int pageNo;
    private HttpCall call;

    ReviewsLoader(ReviewsContract.ReviewsView view, Context context, String goodsId, String sellerId, String kdtId) {
        this.view = view;
        this.context = context;
        this.goodsId = goodsId;
        this.sellerId = sellerId;
        this.kdtId = kdtId;
    }

    /**
     * Setting the tabs selects the first, which loads its first page.
     */
    @Override
    public void start() {
        view.setTabTitles(Arrays.asList(context.getResources().getStringArray(R.array.yzappsdk_reviews_tabs)));
    }

    @Override
    public void loadByState(String type) {
        this.type = type;
        pageNo = 1;
        view.showState(1);
        load();
    }

    @Override
    public void loadNextPage() {
        pageNo++;
        load();
    }

    private void load() {
        if (call != null) {
            call.cancel();
        }
        // Captured so the callbacks act on the page this request was for, even if pageNo changes
        // later.
        final int page = pageNo;
        call = Http.attach(context, true)
                .put("item_id", goodsId)
                .put("seller_id", sellerId, !TextUtils.isEmpty(sellerId))
                .put("kdt_id", kdtId, !TextUtils.isEmpty(kdtId))
                .put("type", type)
                .put("page_no", page)
                .with(new GoodsReviewsQuery() {
                    @Override
                    protected void onSuccess(Object data) {
                        ReviewListModel reviews = (ReviewListModel) data;
                        if (page == 1) {
                            view.setReviews(reviews.getList());
                        } else {
                            view.appendReviews(reviews.getList());
                        }
                        // hasNext gives state 4, which lets the list ask for more; otherwise state
                        // 2. An empty or null list leaves the state as it was.
                        if (reviews.getList() != null && !reviews.getList().isEmpty()) {
                            view.showState(reviews.hasNext() ? 4 : 2);
                        }
                    }

                    @Override
                    protected void onFailure(YouzanException e) {
                        if (page > 1) {
                            // A failed page 3 moves pageNo back to 2, so the next loadNextPage
                            // asks for 3 again; a failed page 1 stays at 1.
                            pageNo--;
                        }
                        view.showState(3);
                    }
                });
    }
}
