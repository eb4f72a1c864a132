/*
 * Loads a goods item and its related shop and promotion data over HTTP, then has the view show
 * either a native detail, a redirect or an error. Control runs as a chain: start fetches the goods
 * record, its success fetches the multi-store setting, and unless that redirects, three requests
 * run concurrently for promotion, shop status and shop basics. Each request records its outcome in
 * its own state field and then calls notifyChanged. That method waits until the four detail states
 * are settled and then delivers the detail, or it cancels everything and reports the stored
 * failure. The goods request must succeed first because every later request reads the shop id or
 * item id from goodsDetail.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.text.TextUtils;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.account.Shop;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.loader.http.interfaces.HttpCall;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.shop.ShopBasicModel;
import com.youzan.androidsdk.model.shop.ShopMultiStoreSettingModel;
import com.youzan.androidsdk.model.shop.ShopStatusModel;
import com.youzan.androidsdk.model.ump.PromotionModel;
import com.youzan.androidsdk.query.GoodsItemQuery;
import com.youzan.androidsdk.query.GoodsPromotionQuery;
import com.youzan.androidsdk.query.ShopBasicQuery;
import com.youzan.androidsdk.query.ShopMultipleStoreSettingQuery;
import com.youzan.androidsdk.query.ShopStatusQuery;

public final class GoodsDetailPresenter implements GoodsDetailContract.Presenter {
    /**
     * Handles for in-flight requests, kept so that cancel can abort them; cancel sets each one
     * back to null.
     */
    private HttpCall goodsCall;
    private HttpCall promotionCall;
    private HttpCall statusCall;
    private HttpCall shopCall;
    /**
     * Receives the results and also provides the Context for every Http.attach call and the
     * identifiers sent with the goods and promotion requests.
     */
    private final GoodsDetailContract.View view;

    private HttpCall multiStoreCall;
    /**
     * Page URL set through setUrl. It is the redirect target when the multi-store setting asks for
     * one or when a failure is not a token problem; while it is null, failures are shown as errors
     * instead.
     */
    private String url;

    /**
     * Results of the four detail requests, read together by deliverDetail once all four states are
     * 1.
     */
    private GoodsDetailModel goodsDetail;
    private PromotionModel promotion;
    private ShopStatusModel shopStatus;
    private ShopBasicModel shopBasic;

    // request states: 0 pending, 1 loaded, 2 failed
    private int goodsState = 0;
    private int promotionState = 0;
    private int statusState = 0;
    private int shopState = 0;
    private int multiStoreState = 0;
    /**
     * Last failure recorded by any request; a later failure overwrites an earlier one.
     */
    private YouzanException error;

    public GoodsDetailPresenter(GoodsDetailContract.View view) {
        this.view = view;
    }

    /**
     * Only the goods request is issued here; the remaining requests are started from its success
     * callback.
     */
    @Override
    public void start() {
        loadGoods();
    }

    /**
     * Needs goodsDetail, so it runs only from the goods success callback; this is the only request
     * built with a LoginInterceptor taking true.
     */
    private void loadMultiStore() {
        Http http = Http.attach(view.getContext(), true);
        multiStoreCall = http.put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                .intercept(new LoginInterceptor(true))
                .with(new ShopMultipleStoreSettingQuery() {
                    @Override
                    protected void onSuccess(Object data) {
                        onMultiStoreLoaded((ShopMultiStoreSettingModel) data);
                    }

                    protected void onMultiStoreLoaded(ShopMultiStoreSettingModel multiStore) {
                        // Success sets the state but does not call notifyChanged; notifyChanged
                        // only looks at multiStoreState when it is 2, so success matters only
                        // through the branch below.
                        multiStoreState = 1;
                        // status 1 opens the page URL instead of the native detail
                        if (multiStore.getStatus() == 1) {
                            // On a redirect none of the other three requests start, so their
                            // states stay 0 and notifyChanged never delivers the detail.
                            view.showRedirect(url);
                        } else {
                            // These three run concurrently and may complete in any order;
                            // notifyChanged is what joins them.
                            loadPromotion();
                            loadShopStatus();
                            loadShopBasic();
                        }
                    }

                    @Override
                    protected void onFailure(YouzanException e) {
                        // A multi-store failure goes straight to notifyChanged, which sees state
                        // 2, cancels the remaining calls and reports the error.
                        e.printStackTrace();
                        multiStoreState = 2;
                        error = e;
                        notifyChanged();
                    }
                });
    }

    /**
     * The item is identified by numeric id when that id is non-zero and by alias when the alias is
     * non-empty, so both may be sent; extend_fields asks for the sku tree as well.
     */
    private void loadGoods() {
        Http http = Http.attach(view.getContext(), true);
        goodsCall = http.put("num_iid", view.getNumIid(), view.getNumIid() != 0)
                .put("alias", view.getAlias(), !TextUtils.isEmpty(view.getAlias()))
                .put("extend_fields", "sku_tree")
                .intercept(new LoginInterceptor())
                .with(new GoodsItemQuery() {
                    @Override
                    public void onSuccess(Object data) {
                        onGoodsLoaded((GoodsDetailModel) data);
                    }

                    public void onGoodsLoaded(GoodsDetailModel goodsDetailModel) {
                        // goodsDetail is stored before loadMultiStore because the multi-store
                        // request and all later requests read its shop id.
                        goodsState = 1;
                        goodsDetail = goodsDetailModel;
                        loadMultiStore();
                    }

                    @Override
                    public void onFailure(YouzanException exception) {
                        // A failure here ends the chain, because no other request has been started
                        // yet.
                        goodsState = 2;
                        error = exception;
                        YouzanLog.e(exception.getMsg());
                        notifyChanged();
                    }
                });
    }

    private void loadPromotion() {
        Http http = Http.attach(view.getContext(), true);
        // Sends the shop id, the numeric item id taken from the loaded detail, and the view's
        // alias when it is present.
        promotionCall = http.put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                .put("item_id", goodsDetail.getNumIid())
                .put("item_alias", view.getAlias(), !TextUtils.isEmpty(view.getAlias()))
                .intercept(new LoginInterceptor())
                .with(new GoodsPromotionQuery() {
                    @Override
                    public void onSuccess(Object data) {
                        onPromotionLoaded((PromotionModel) data);
                    }

                    public void onPromotionLoaded(PromotionModel promotionModel) {
                        promotionState = 1;
                        promotion = promotionModel;
                        // notifyChanged returns early until status and shop basics have also
                        // settled.
                        notifyChanged();
                    }

                    @Override
                    public void onFailure(YouzanException exception) {
                        promotionState = 2;
                        error = exception;
                        YouzanLog.e(exception.getMsg());
                        notifyChanged();
                    }
                });
    }

    private void loadShopStatus() {
        Http http = Http.attach(view.getContext(), true);
        statusCall = http.put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                .intercept(new LoginInterceptor())
                .with(new ShopStatusQuery() {
                    @Override
                    public void onSuccess(Object data) {
                        onShopStatusLoaded((ShopStatusModel) data);
                    }

                    public void onShopStatusLoaded(ShopStatusModel shopStatus) {
                        statusState = 1;
                        // The qualified this is needed because the parameter shadows the field.
                        GoodsDetailPresenter.this.shopStatus = shopStatus;
                        notifyChanged();
                    }

                    @Override
                    public void onFailure(YouzanException exception) {
                        statusState = 2;
                        error = exception;
                        YouzanLog.e(exception.getMessage());
                        notifyChanged();
                    }
                });
    }

    /**
     * Builds shop basics from the Shop cache when Shop.isValid accepts this item's shop id, and
     * requests them only otherwise. The cached path completes at once, so its notifyChanged
     * usually returns early because promotion and status are still pending.
     */
    private void loadShopBasic() {
        if (Shop.isValid(goodsDetail.getKdtId())) {
            shopBasic = new ShopBasicModel(
                    Shop.getShopCertType(),
                    Shop.getShopName(),
                    Shop.getShopLogo(),
                    Shop.getShopUrl(),
                    Shop.getSid()
            );
            shopState = 1;
            notifyChanged();
        } else {
            Http http = Http.attach(view.getContext(), true);
            shopCall = http.put("kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                    .intercept(new LoginInterceptor())
                    .with(new ShopBasicQuery() {
                        @Override
                        public void onSuccess(Object data) {
                            onShopBasicLoaded((ShopBasicModel) data);
                        }

                        public void onShopBasicLoaded(ShopBasicModel shopBasic) {
                            shopState = 1;
                            GoodsDetailPresenter.this.shopBasic = shopBasic;
                            // The cache is cleared and then refilled field by field from this
                            // response, so no values from an earlier shop remain.
                            Shop.clear(view.getContext());
                            Shop.setShopCertType(shopBasic.getCertType());
                            Shop.setSid(shopBasic.getSid());
                            Shop.setShopLogo(shopBasic.getLogo());
                            Shop.setShopName(shopBasic.getName());
                            Shop.setShopUrl(shopBasic.getUrl());
                            notifyChanged();
                        }

                        @Override
                        public void onFailure(YouzanException exception) {
                            shopState = 2;
                            error = exception;
                            YouzanLog.e(exception.getMessage());
                            notifyChanged();
                        }
                    });
        }
    }

    /**
     * Reached only when the goods, status, promotion and shop states are all 1.
     */
    private void finishLoading() {
        deliverDetail();
    }

    private void handleError() {
        // With no recorded error nothing happens, and the view stays in its loading state.
        if (error != null) {
            // A missing page URL, or an error code that WebUtil.isTokenInactive accepts, shows the
            // message and hides loading; any other failure falls back to opening the page URL.
            if (url == null || WebUtil.isTokenInactive(error.getCode())) {
                view.onError(error.getMessage());
                view.hideLoading();
            } else {
                view.showRedirect(url);
            }
        }
    }

    private void notifyChanged() {
        // Any failed request, including the multi-store request, cancels all outstanding calls
        // before the stored error is handled.
        if (goodsState == 2 || statusState == 2 || promotionState == 2 || shopState == 2 || multiStoreState == 2) {
            cancel();
            handleError();
            return;
        }
        // multiStoreState is not checked for pending here because the three dependent requests
        // only start after the multi-store request succeeds.
        if (goodsState == 0 || statusState == 0 || promotionState == 0 || shopState == 0)
            return;
        if (goodsState == 1 && statusState == 1 && promotionState == 1 && shopState == 1) {
            finishLoading();
        } else {
            handleError();
        }
    }

    /**
     * Items of either unsupported type redirect to their detail URL. For other items the parser
     * reads the promotion against the detail URL: getNoPromotion true shows the native detail, and
     * false redirects to the parser's current URL. Loading is hidden in every branch, even when
     * goodsDetail is null.
     */
    private void deliverDetail() {
        if (goodsDetail != null) {
            int type = goodsDetail.getItemType();
            if (GoodsDetailContract.UNSUPPORTED_TYPE_1 == type ||
                    GoodsDetailContract.UNSUPPORTED_TYPE_2 == type) {
                view.showRedirect(goodsDetail.getDetailUrl());
            } else {
                PromotionParser promotionParser = new PromotionParser();
                promotionParser.parse(promotion, goodsDetail.getDetailUrl());
                if (promotionParser.getNoPromotion()) {
                    view.showDetail(goodsDetail,
                            promotion,
                            shopStatus,
                            shopBasic,
                            promotionParser);
                } else {
                    view.showRedirect(promotionParser.getCurrentUrl());
                }
            }
        }
        view.hideLoading();
    }

    @Override
    public void refresh() {
        // multiStoreState and error are not reset here, so an earlier error can still be reported
        // by handleError after a refresh. Calls still in flight are cancelled first.
        cancel();
        // Only these four states are reset before start re-runs the whole chain from the goods
        // request.
        goodsState = 0;
        promotionState = 0;
        statusState = 0;
        shopState = 0;
        start();
    }

    @Override
    public void cancel() {
        if (goodsCall != null) {
            goodsCall.cancel();
            goodsCall = null;
        }
        if (promotionCall != null) {
            promotionCall.cancel();
            promotionCall = null;
        }
        if (statusCall != null) {
            statusCall.cancel();
            statusCall = null;
        }
        if (shopCall != null) {
            shopCall.cancel();
            shopCall = null;
        }
        if (multiStoreCall != null) {
            multiStoreCall.cancel();
            multiStoreCall = null;
        }
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }
}
