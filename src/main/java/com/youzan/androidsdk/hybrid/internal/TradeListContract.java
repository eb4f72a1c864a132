/*
 * Groups the trade list view and operation presenter interfaces with the shared tab keys, status
 * strings, action names and paging constants.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.trade.TradeDetailModel;

import java.util.List;

public interface TradeListContract {
    interface TradeListView extends BaseView {
        void onPageReady();

        void showError(Exception e);

        void showOrders(List<TradeDetailModel> list, boolean isLoadMore, boolean hasNext);
    }

    /**
     * Carries the order operations that TradeActionHandler calls once a dialog is confirmed, plus
     * list refresh and loading filtered by status.
     */
    interface TradeOperationPresenter extends BaseCartView {
        void confirmReceive(String orderNo, String kdtId);

        void delayConfirmReceive(String orderNo, String kdtId);

        void cancelOrder(String orderNo, String kdtId);

        void refreshOrders();

        void loadOrders(String status);
    }

    String TAB_ALL = "all";
    String TAB_TO_PAY = "topay";
    String TAB_TO_GROUP = "totuan";
    String TAB_TO_SEND = "tosend";
    String TAB_SEND = "send";
    String TAB_SIGN = "sign";

    //待付款
    String STATUS_WAIT_BUYER_PAY = "WAIT_BUYER_PAY";
    String STATUS_ALL = "ALL";
    //待发货
    String STATUS_WAIT_SELLER_SEND_GOODS = "WAIT_SELLER_SEND_GOODS";
    //待签收
    String STATUS_WAIT_BUYER_CONFIRM_GOODS = "WAIT_BUYER_CONFIRM_GOODS";
    //待评价
    String STATUS_TRADE_SUCCESS = "TRADE_SUCCESS";

    /**
     * Compared with an action's tool title, not its name, when TradeListAdapter picks the filled
     * pay button style.
     */
    String PAY_LABEL = "去支付";
    /**
     * Matched against ServerActionModel action names to choose each button's style.
     */
    String ACTION_CANCEL_ORDER = "cancel_order";
    String ACTION_DELAY_CONFIRM_RECEIVE = "delay_confirm_receive";
    String ACTION_CONFIRM_RECEIVE = "confirm_receive";

    /**
     * 每页数据条数
     */
    int PAGE_SIZE = 20;
    /**
     * 初始页码
     */
    int PAGE_START = 1;
}
