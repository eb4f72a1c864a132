/*
 * Turns add-cart and buy clicks from the SKU panel into HTTP requests built from the values the
 * panel view reports. Each flow checks validate, shows a requesting state on the clicked button,
 * sends the request through a login interceptor, and on any outcome returns the buttons to idle.
 * Failures with an inactive-token code ask the view to log in, and other failures show the error
 * message as a toast. Add-cart success shows a toast and notifies the view, while buy success
 * passes the bill URL to the view's onBuy.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradeBillModel;
import com.youzan.androidsdk.query.TradeBillUrlQuery;
import com.youzan.androidsdk.query.TradeCartAddQuery;

final class SkuPanelPresenterImpl implements SkuPanelContract.SkuPanelPresenter,DetailPage {
    private SkuPanelContract.SkuPanelView panelView;
    private PageRouter pageRouter;

    public SkuPanelPresenterImpl(SkuPanelContract.SkuPanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onAddCartClick(final TextView button) {
        if (panelView.validate()) {
            // A panel with no matched SKU item sends no sku id. The flag after the value is true
            // only for a non-empty id, and the same pattern gates message, activity id and alias.
            String skuId = panelView.getSkuItem() != null ? panelView.getSkuItem().skuId : null;
            panelView.showRequesting(button);
            Http.attach(panelView.getContext(), true)
                    .put("sku_id", skuId, !TextUtils.isEmpty(skuId))
                    .put("num", panelView.getQuantity())
                    .put("message", panelView.getMessage(), !TextUtils.isEmpty(panelView.getMessage()))
                    .put("kdt_id", panelView.getKdtId())
                    .put("goods_id", panelView.getGoodsId())
                    .put("activity_type", panelView.getActivityType(), panelView.getActivityType() != 0)
                    .put("activity_id", panelView.getActivityId(), !TextUtils.isEmpty(panelView.getActivityId()))
                    .put("activity_alias", panelView.getActivityAlias(), !TextUtils.isEmpty(panelView.getActivityAlias()))
                    .intercept(new LoginInterceptor(true))
                    .with(new TradeCartAddQuery() {
                        @Override
                        public void onSuccess(final Boolean aBoolean) {
                            handleAddCartSuccess(aBoolean);
                        }

                        @Override
                        public void onFailure(final YouzanException e) {
                            // The buttons return to idle before the error is handled, so the panel
                            // is usable again whether it shows a login prompt or a toast.
                            panelView.showIdleButtons();
                            if (WebUtil.isTokenInactive(e.getCode()))
                                panelView.requestLogin();
                            else
                                panelView.showToast(e.getMessage());
                        }

                        public void handleAddCartSuccess(Boolean aBoolean) {
                            panelView.showIdleButtons();
                            Toast.makeText(
                                    panelView.getContext(),
                                    panelView.getContext().getResources().getString(R.string.yzappsdk_sku_add_cart_success),
                                    Toast.LENGTH_SHORT).show();
                            panelView.onAddCartDone();
                        }
                    });
        }
    }

    @Override
    public void onBuyClick(final TextView button) {
        if (panelView.validate()) {
            panelView.showRequesting(button);
            String skuId = panelView.getSkuItem() != null ? panelView.getSkuItem().skuId : null;
            Http.attach(panelView.getContext(), true)
                    .put("sku_id", skuId,
                            !TextUtils.isEmpty(skuId))
                    .put("price", (int) (panelView.getPrice() * 100))
                    .put("order_type", 0)
                    .put("source", "carmen")
                    .put("num", panelView.getQuantity())
                    .put("message", panelView.getMessage(), !TextUtils.isEmpty(panelView.getMessage()))
                    .put("kdt_id", panelView.getKdtId())
                    .put("goods_id", panelView.getGoodsId())
                    .put("activity_type", panelView.getActivityType(), panelView.getActivityType() != 0)
                    .put("activity_id", panelView.getActivityId(), !TextUtils.isEmpty(panelView.getActivityId()))
                    .put("activity_alias", panelView.getActivityAlias(),
                            !TextUtils.isEmpty(panelView.getActivityAlias()))
                    .intercept(new LoginInterceptor(true))
                    .with(new TradeBillUrlQuery() {
                        @Override
                        public void onSuccess(final TradeBillModel tradeBillModel) {
                            handleBillSuccess(tradeBillModel);
                        }

                        @Override
                        public void onFailure(final YouzanException e) {
                            panelView.showIdleButtons();
                            if (WebUtil.isTokenInactive(e.getCode()))
                                panelView.requestLogin();
                            else
                                panelView.showToast(e.getMessage());
                        }

                        public void handleBillSuccess(TradeBillModel tradeBillModel) {
                            panelView.showIdleButtons();
                            // The trade bill's URL is handed to the view, which decides how to
                            // open it.
                            panelView.onBuy(tradeBillModel.getUrl());
                        }
                    });
        }
    }


    @Override
    public void start() {
    }

    @Override
    public void setPageRouter(final PageRouter router) {
        this.pageRouter = router;
    }

    @Override
    public PageRouter getPageRouter() {
        return this.pageRouter;
    }
}
