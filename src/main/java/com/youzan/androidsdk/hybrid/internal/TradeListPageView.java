/*
 * Shows one tab of the trade list, filtered by an order state derived from its title. The
 * constructor wires a presenter that fetches pages, an action handler that runs order operations
 * through that presenter, and an adapter that renders rows and uses the handler. Nothing is
 * fetched until load() is called. Results come back through the TradeListView callbacks, which
 * fill the adapter and set the load state of the pull-to-load list.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

import java.util.List;

public class TradeListPageView extends FrameLayout implements AdapterView.OnItemClickListener, TradeListContract.TradeListView, PageRouterAware, PullLoadListView.OnLoadMoreListener {
    private final TradeListAdapter adapter;
    private final TradeActionHandler controller;
    private final TradeListContract.TradeOperationPresenter presenter;
    private final PullLoadListView listView;
    private PageRouter pageRouter;

    public TradeListPageView(Context context, String title) {
        super(context);
        // The title is kept as the view's tag.
        setTag(title);
        listView = new PullLoadListView(context);
        // The order of construction matters: the presenter needs this view, the handler needs the
        // presenter, the adapter needs the handler, and initLayouts needs the adapter.
        presenter = new TradeListPresenterImpl(this, toOrderState(title));
        controller = new TradeActionHandler(context, presenter);
        adapter = new TradeListAdapter(controller);
        initLayouts(context);
    }

    /**
     * Compares the title with the localized tab strings. For example, the "to send" string maps to
     * "WAIT_SELLER_SEND_GOODS", and any title that matches none of them falls back to "ALL".
     */
    private String toOrderState(String title) {
        return getResources().getString(R.string.yzappsdk_trade_list_all).equals(title) ? "ALL" :
                getResources().getString(R.string.yzappsdk_trade_list_to_pay).equals(title) ? "WAIT_BUYER_PAY" :
                        getResources().getString(R.string.yzappsdk_trade_list_to_send).equals(title) ? "WAIT_SELLER_SEND_GOODS" :
                                getResources().getString(R.string.yzappsdk_trade_list_send).equals(title) ? "WAIT_BUYER_CONFIRM_GOODS" :
                                        getResources().getString(R.string.yzappsdk_trade_list_finished).equals(title) ? "TRADE_SUCCESS" :
                                                "ALL";
    }

    private void initLayouts(Context context) {
        int dividerHeight = UiHelper.Dimens.dpToPx(10);
        // Top padding equal to the divider height, combined with clipToPadding false, gives the
        // first row the same gap as the others while rows can still scroll through the padding.
        listView.setPadding(0, dividerHeight, 0, 0);
        listView.setClipToPadding(false);
        listView.setCustomEmptyView(R.layout.yzappsdk_layout_trade_list_empty);
        listView.setLoadingDesc(context.getResources().getString(R.string.yzappsdk_trade_list_loading));
        listView.setNoMoreDesc(context.getResources().getString(R.string.yzappsdk_trade_list_no_more));
        listView.setLoadMoreDesc(context.getResources().getString(R.string.yzappsdk_trade_list_load_more));
        listView.setLoadFailedDesc(context.getResources().getString(R.string.yzappsdk_trade_list_load_failed));
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(dividerHeight);
        // The initial load state 1 is set before any data arrives.
        listView.setLoadState(1);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onLoadMore() {
        // Loads the presenter's current page number, which a successful earlier load has already
        // moved forward when more pages remain.
        presenter.refreshOrders();
    }

    @Override
    public void onPageReady() {
        // Broadcasts "webReady" whenever the presenter finishes a load, whether it succeeded or
        // failed.
        EventCenter.instance.send("webReady");
    }

    public void load() {
        presenter.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TradeDetailModel item = (TradeDetailModel) adapter.getItem(position);
        // A null item is skipped; otherwise the buyer detail URL is opened through this page's
        // router.
        if (item != null) {
            PageNavigator.open(view.getContext(), item.getBuyerDetailUrl(), getPageRouter());
        }
    }

    @Override
    public void hideLoading() {
        // Clears any rows left from earlier loads; the presenter calls this when the server
        // reports no results.
        adapter.setData(null);
        listView.setLoadState(0);
    }

    @Override
    public void showOrders(List<TradeDetailModel> list, boolean isLoadMore, boolean hasNext) {
        if (isLoadMore) {
            adapter.addItems(list);
        } else {
            adapter.setData(list);
        }
        // Passes 4 when more pages remain and 2 otherwise.
        listView.setLoadState(hasNext ? 4 : 2);
    }

    @Override
    public void showError(Exception exception) {
        listView.setLoadState(3);
        Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports the inner list's scrollability instead of the frame's own. The null check covers
        // calls that arrive before the final listView field is assigned.
        return listView != null && listView.canScrollVertically(direction);
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter = pageRouter;
        // Forwarded to the handler so that order actions navigate with the same router as item
        // clicks.
        controller.setPageRouter(pageRouter);
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
