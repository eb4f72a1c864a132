/*
 * Loads a paid order on behalf of a view. setOrderNo stores the order number, and start calls
 * loadPaidOrder only when that number is non-empty. The HTTP query reports the result back to the
 * view and hides its loading state on both success and failure.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.text.TextUtils;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradePaidModel;
import com.youzan.androidsdk.query.TradePaidQuery;

public class PaidPresenterImpl implements TradePaidContract.PaidPresenter {
    private final TradePaidContract.PaidView view;
    private String orderNo;

    public PaidPresenterImpl(TradePaidContract.PaidView view) {
        this.view = view;
    }


    @Override
    public void start() {
        // A null or empty order number skips the request, so setOrderNo must be called before
        // start.
        if (!TextUtils.isEmpty(orderNo)) {
            loadPaidOrder();
        }
    }

    @Override
    public void loadPaidOrder() {
        // The order number is sent as the order_no parameter and the request passes through a
        // LoginInterceptor; onSuccess casts the raw data to TradePaidModel.
        Http.attach(view.getContext())
                .put("order_no", orderNo)
                .intercept(new LoginInterceptor(true))
                .with(new TradePaidQuery() {

                    @Override
                    protected void onSuccess(Object data) {
                        onPaidModelLoaded((TradePaidModel) data);
                    }

                    protected void onPaidModelLoaded(TradePaidModel model) {
                        view.onPaidLoaded(model);
                        view.hideLoading();
                    }

                    @Override
                    protected void onFailure(YouzanException e) {
                        view.onPaidError(e);
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
