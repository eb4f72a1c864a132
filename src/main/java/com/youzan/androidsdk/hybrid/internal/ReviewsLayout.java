/*
 * Shows a vertical screen of product reviews: a tab switcher on top and a pull-to-load list below.
 * loadReviews creates a ReviewsLoader presenter for the given goods, seller and shop ids and
 * starts it. The presenter then calls back through the ReviewsView methods to set tab titles,
 * replace or append reviews, and change the list's load state. Tab switches and load-more requests
 * from the two child views go back to that presenter. For this reason loadReviews must run before
 * the user can switch tabs or scroll for more.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.internal.ReviewsContract.ReviewsPresenter;
import com.youzan.androidsdk.hybrid.internal.ReviewsContract.ReviewsView;
import com.youzan.androidsdk.hybrid.internal.UiHelper.Dimens;
import com.youzan.androidsdk.model.reviews.ReviewItemModel;

import java.util.List;

/**
 * Reviews Layout.
 * This class will create view and manipulate the view changes.
 */
public class ReviewsLayout extends LinearLayout implements ReviewsView,
        PullLoadListView.OnLoadMoreListener, ReviewsTabSwitcher.SwitchListener {

    private PullLoadListView listView;
    private ReviewsTabSwitcher tabSwitcher;
    private ReviewsAdapter adapter;
    /**
     * Stays null until loadReviews runs. onLoadMore and onSwitch call it without a check, so
     * callers can use hasPresenter to see whether loading has started.
     */
    private ReviewsPresenter presenter;

    public ReviewsLayout(Context context) {
        super(context);
        init(context);
        initLayouts(context);
    }

    public ReviewsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initLayouts(context);
    }

    private void init(Context context) {
    }

    private void initLayouts(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The switcher is added before the list, so in this vertical layout it sits above the
        // reviews.
        setupSwitcherView(context);
        setupListView(context);
    }

    /**
     * Each call builds a fresh loader for the given ids and starts it, replacing any earlier
     * presenter this layout held.
     */
    public void loadReviews(String goodsId, String sellerId, String kdtId) {
        presenter = new ReviewsLoader(this, getContext(), goodsId, sellerId, kdtId);
        presenter.start();
    }

    public boolean hasPresenter() {
        return presenter != null;
    }

    //listener
    @Override
    public void onRetry() {
    }

    @Override
    public void onLoadMore() {
        presenter.loadNextPage();
    }

    private void setupListView(Context context) {
        listView = new PullLoadListView(context);
        listView.setEmptyDesc(getResources().getString(R.string.yzappsdk_reviews_empty));
        listView.setLoadingDesc(getResources().getString(R.string.yzappsdk_reviews_loading));
        listView.setNoMoreDesc(getResources().getString(R.string.yzappsdk_reviews_no_more));
        listView.setLoadMoreDesc(getResources().getString(R.string.yzappsdk_reviews_load_more));
        listView.setLoadFailedDesc(getResources().getString(R.string.yzappsdk_reviews_load_failed));
        listView.setDivider(null);
        // The list starts in load state 1 before any data arrives. Registering this layout as
        // listener routes the list's load-more requests to onLoadMore.
        listView.setLoadState(1);
        listView.setOnLoadListener(this);
        adapter = new ReviewsAdapter();
        listView.setAdapter(adapter);

        // With MATCH_PARENT height and the switcher already added, the list takes the height left
        // below the switcher.
        LayoutParams reviewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(listView, reviewParams);
    }

    private void setupSwitcherView(Context context) {
        // Dimensions are given in dp and converted to pixels: a 24dp tall switcher with 16dp side
        // margins and 12dp top and bottom margins.
        int tabSwitcherHeight = Dimens.dpToPx(24);
        int tabSwitcherMargin = Dimens.dpToPx(16);
        int tabSwitcherMarginHeight = Dimens.dpToPx(12);
        tabSwitcher = new ReviewsTabSwitcher(context);
        tabSwitcher.setOnSwitchListener(this);

        LayoutParams switchParams = new LayoutParams(LayoutParams.MATCH_PARENT, tabSwitcherHeight);
        switchParams.setMargins(
                tabSwitcherMargin, tabSwitcherMarginHeight, tabSwitcherMargin, tabSwitcherMarginHeight);
        addView(tabSwitcher, switchParams);
    }

    @Override
    public void onSwitch(ReviewsTabSwitcher v, int position, String text) {
        // The tab index is mapped through LoadStateMapper into the state the presenter reloads by.
        presenter.loadByState(LoadStateMapper.toLoadState(position));
    }

    @Override
    public void setReviews(List<ReviewItemModel> items) {
        adapter.setData(items);
        // A null or empty result sets load state 0. Otherwise the state is left for the presenter
        // to set through showState.
        if (items == null || items.isEmpty()) {
            listView.setLoadState(0);
        }
    }

    @Override
    public void appendReviews(List<ReviewItemModel> items) {
        adapter.appendData(items);
    }

    @Override
    public void showState(int state) {
        listView.setLoadState(state);
    }

    @Override
    public void setTabTitles(List<String> titles) {
        tabSwitcher.setTitles(titles);
        // Replacing the titles also resets the selection to the first tab.
        tabSwitcher.setSelectedTab(0);
    }


}
