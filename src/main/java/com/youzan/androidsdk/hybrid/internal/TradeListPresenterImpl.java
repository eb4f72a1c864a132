/*
 * Loads trade-list pages for one fixed order state and runs the confirm-receive, cancel and
 * delay-receive operations. Results and errors go to the TradeListView. Paging state is a single
 * page counter: start() resets it to 1, and each successful load advances it while more results
 * remain. Every successful operation shows a toast and then calls start(), which reloads the list
 * from its first page.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradeListModel;
import com.youzan.androidsdk.query.TradeListCancelOrderQuery;
import com.youzan.androidsdk.query.TradeListConfirmReceiveQuery;
import com.youzan.androidsdk.query.TradeListLaterReceiveQuery;
import com.youzan.androidsdk.query.TradeListQuery;

public class TradeListPresenterImpl implements TradeListContract.TradeOperationPresenter {
    /**
     * The 1-based number of the next page to request. Only start, an empty result and a successful
     * load that has more pages change it.
     */
    private int pageNo = 1;
    private final String orderState;
    private final TradeListContract.TradeListView view;

    public TradeListPresenterImpl(TradeListContract.TradeListView v, String state) {
        view = v;
        orderState = state;
    }

    @Override
    public void start() {
        pageNo = 1;
        loadOrders(orderState);
    }

    @Override
    public void loadOrders(String orderState) {
        // Sends page_size 20. The same size is assumed again in the hasNext arithmetic below.
        Http.attach(view.getContext())
                .put("order_state", orderState)
                .put("page_size", 20)
                .put("page_no", pageNo)
                .intercept(new LoginInterceptor(true))
                .with(new TradeListQuery() {
                    @Override
                    protected void onSuccess(Object o) {
                        onTradesLoaded((TradeListModel) o);
                    }

                    protected void onTradesLoaded(TradeListModel model) {
                        int totalResults = model.getTotalResults();
                        // A total of zero or less clears the list and resets paging to page 1.
                        if (totalResults <= 0) {
                            view.hideLoading();
                            pageNo = 1;
                        } else {
                            // Computed before pageNo advances, so only the first page replaces the
                            // list and later pages are appended.
                            boolean isLoadMore = pageNo != 1;
                            // This reduces to pageNo*20 < total. With 45 results, pages 1 and 2
                            // give 20<45 and 40<45, so pageNo advances to 3; page 3 gives 60<45,
                            // which is false, so pageNo stays at 3 and hasNext is false.
                            boolean loadMore = (pageNo - 1 + 1) * 20 < totalResults;
                            if (loadMore) {
                                pageNo++;
                            }
                            view.showOrders(model.getTrades(), isLoadMore, loadMore);
                        }
                        // Called on both the success and failure paths, so the view always learns
                        // that a load has ended.
                        view.onPageReady();
                    }

                    @Override
                    protected void onFailure(YouzanException exception) {
                        view.showError(exception);
                        view.onPageReady();
                    }
                });
    }

    @Override
    public void refreshOrders() {
        // Does not reset pageNo, so it fetches the next page that onTradesLoaded prepared.
        loadOrders(orderState);
    }

    @Override
    public void confirmReceive(String tid, String kdtId) {
        Http.attach(view.getContext())
                .put("tid", tid)
                .put("kdt_id", kdtId)
                .intercept(new LoginInterceptor(true))
                .with(new TradeListConfirmReceiveQuery() {
                    @Override
                    protected void onSuccess(Object o) {
                        onConfirmed((Boolean) o);
                    }

                    // The Boolean result is ignored: any successful response counts as confirmed
                    // and reloads the list from page 1.
                    protected void onConfirmed(Boolean confirmed) {
                        showToastResId(view.getContext(), R.string.yzappsdk_order_confirm_receive_succeed);
                        TradeListPresenterImpl.this.start();
                    }

                    @Override
                    protected void onFailure(YouzanException exception) {
                        // Prefers the server's message and falls back to the localized failure
                        // string when the message is empty or null.
                        if (!TextUtils.isEmpty(exception.getMessage())) {
                            showToast(view.getContext(), exception.getMessage());
                        } else {
                            showToastResId(view.getContext(), R.string.yzappsdk_order_confirm_receive_failed);
                        }
                    }
                });
    }

    @Override
    public void cancelOrder(String tid, String kdtId) {
        Http.attach(view.getContext())
                .put("tid", tid)
                .put("kdt_id", kdtId)
                .intercept(new LoginInterceptor(true))
                .with(new TradeListCancelOrderQuery() {
                    @Override
                    protected void onSuccess(Object o) {
                        onCancelled((Boolean) o);
                    }

                    // Like confirmReceive, any successful response shows the success toast and
                    // restarts paging from page 1.
                    protected void onCancelled(Boolean cancelled) {
                        showToastResId(view.getContext(), R.string.yzappsdk_order_cancel_order_succeed);
                        TradeListPresenterImpl.this.start();
                    }

                    @Override
                    protected void onFailure(YouzanException exception) {
                        if (!TextUtils.isEmpty(exception.getMessage())) {
                            showToast(view.getContext(), exception.getMessage());
                        } else {
                            showToastResId(view.getContext(), R.string.yzappsdk_order_cancel_order_failed);
                        }
                    }
                });
    }

    @Override
    public void delayConfirmReceive(String tid, String kdtId) {
        Http.attach(view.getContext())
                .put("tid", tid)
                .put("kdt_id", kdtId)
                .intercept(new LoginInterceptor(true))
                .with(new TradeListLaterReceiveQuery() {
                    @Override
                    protected void onSuccess(Object o) {
                        onDelayed((Boolean) o);
                    }

                    // Any successful response shows the delay success toast and reloads page 1,
                    // whatever the Boolean says.
                    protected void onDelayed(Boolean delayed) {
                        showToastResId(view.getContext(), R.string.yzappsdk_order_delay_receive_succeed);
                        TradeListPresenterImpl.this.start();
                    }

                    @Override
                    protected void onFailure(YouzanException exception) {
                        if (!TextUtils.isEmpty(exception.getMessage())) {
                            showToast(view.getContext(), exception.getMessage());
                        } else {
                            showToastResId(view.getContext(), R.string.yzappsdk_order_delay_receive_failed);
                        }
                    }
                });
    }

    /**
     * Skips the toast when the view has no context to show it in.
     */
    private void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void showToastResId(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
