/*
 * Loads one goods item and its promotion over HTTP and, once both have arrived, builds a
 * GoodsCardDialog from them. start fetches the detail first, and its success callback stores the
 * model and item id before it fires the promotion request, which needs the detail's kdt id. Both
 * callbacks record a status and call notifyChanged. That method builds the dialog when both
 * requests have succeeded, or cancels everything and toasts the error message on any failure.
 * setBuilder must be called before the promotion arrives, since showDialog returns without doing
 * anything while the builder is null.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.hybrid.goods.GoodsCardDialog;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.loader.http.interfaces.HttpCall;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.ump.PromotionModel;
import com.youzan.androidsdk.query.GoodsItemQuery;
import com.youzan.androidsdk.query.GoodsPromotionQuery;

public class GoodsCardLoader implements BaseCartView {
    /**
     * Marks the alias constructor: a numIid equal to this value keeps the num_iid condition in the
     * detail request false.
     */
    private static final long DEFAULT_ID = 0L;
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_FAILED = 2;
    private final long numIid;
    private final String mAlias;
    private final Context mContext;

    private String errorMessage;

    private GoodsDetailModel goodsDetail;
    private PromotionModel promotion;

    private HttpCall goodsCall;
    private HttpCall promotionCall;
    /**
     * Each status starts at STATUS_IDLE and is set once by its request's callback to
     * STATUS_SUCCESS or STATUS_FAILED; notifyChanged waits until neither is idle.
     */
    private int goodsStatus = STATUS_IDLE;
    private int promotionStatus = STATUS_IDLE;
    /**
     * Taken from the loaded detail rather than the constructor, so the promotion request can name
     * the item even when the loader was built from an alias.
     */
    private String itemId;

    private GoodsCardDialog.Builder mBuilder;

    public GoodsCardLoader(Context context, long numIid) {
        mAlias = null;
        this.numIid = numIid;
        mContext = context;
    }

    public GoodsCardLoader(Context context, String alias) {
        mAlias = alias;
        numIid = DEFAULT_ID;
        mContext = context;
    }

	@Override
    public void start() {
 		// Without a context no request is sent and no callback ever fires.
 		if (mContext != null) {
            loadGoodsDetail();
        }
    }

    public void setBuilder(GoodsCardDialog.Builder builder) {
        mBuilder = builder;
    }

    /**
     * 读取商品促销活动信息
     */
    private void loadPromotion() {
        // Each parameter is paired with a non-empty check on its value; the kdt id is read from
        // goodsDetail, which is why this runs only from the detail success callback.
        promotionCall = Http.attach(mContext, true).put(
                "kdt_id", goodsDetail.getKdtId(), !TextUtils.isEmpty(goodsDetail.getKdtId()))
                .put("item_id", itemId, !TextUtils.isEmpty(itemId))
                .put("item_alias", mAlias, !TextUtils.isEmpty(mAlias))
                .with(new GoodsPromotionQuery() {
                    @Override
                    public void onSuccess(Object o) {
                        onPromotionLoaded((PromotionModel) o);
                    }

                    public void onPromotionLoaded(PromotionModel promotionModel) {
                        promotionStatus = STATUS_SUCCESS;
                        promotion = promotionModel;
                        notifyChanged();
                    }

					@Override
					public void onFailure(YouzanException e) {
                        promotionStatus = STATUS_FAILED;
                        errorMessage = e.getMessage();
 						YouzanLog.e(errorMessage);
						notifyChanged();
					}
				});
    }

    /**
     * 获取商品详情信息
     */
    private void loadGoodsDetail() {
        // num_iid is paired with a check against DEFAULT_ID and alias with a non-empty check, so
        // which constructor was used decides the lookup key.
        goodsCall = Http.attach(mContext, true).put(
                "num_iid", numIid, numIid != DEFAULT_ID)
                .put("alias", mAlias, !TextUtils.isEmpty(mAlias))
                .put("extend_fields", "sku_tree")
                .with(new GoodsItemQuery() {
                    @Override
                    public void onSuccess(Object o) {
                        onGoodsLoaded((GoodsDetailModel) o);
                    }

                    public void onGoodsLoaded(GoodsDetailModel goodsDetailModel) {
                        goodsStatus = STATUS_SUCCESS;
                        goodsDetail = goodsDetailModel;
                        itemId = goodsDetailModel.getNumIid();
                        // At this point promotionStatus is still idle, so this notifyChanged call
                        // shows nothing; the dialog waits for the promotion callback.
                        notifyChanged();
                        loadPromotion();
                    }

					@Override
					public void onFailure(YouzanException e) {
                        goodsStatus = STATUS_FAILED;
                        errorMessage = e.getMessage();
 						notifyChanged();
					}
				});
    }

    private void showDialog() {
		// The dialog needs a live Activity; a plain Context or a finishing Activity ends the flow
		// without any message.
		if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
			return;
		}

        if (mBuilder == null) {
            return;
        }
        // The calculated SKU prices feed SkuManager, and the promotion name from PromotionParser
        // then becomes the calculator's display text, so these steps must stay in this order.
        GoodsPriceCalculator priceRules = new GoodsPriceCalculator();
        priceRules.calculate(goodsDetail, promotion);

        final SkuManager skuManager = new SkuManager();
        skuManager.prepare(goodsDetail, priceRules.getCurrentSkuPrices());

        PromotionParser promotionParser = new PromotionParser();
        promotionParser.parse(promotion, goodsDetail.getDetailUrl());

        priceRules.setDisplayText(promotionParser.getPromotionName());
        GoodsCardDialog dialog = new GoodsCardDialog(mBuilder);
        dialog.setData(goodsDetail, skuManager,
                promotionParser, priceRules, false);
        // This method does not show the dialog itself; it only hands it to the builder's callback
        // when one is set.
        if (mBuilder.mCallback != null) {
            mBuilder.mCallback.onCreated(dialog);
        }
    }

    private void showError() {
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void notifyChanged() {
        // Any failure cancels both requests and shows the last error message, once.
        if (goodsStatus == STATUS_FAILED || promotionStatus == STATUS_FAILED) {
            cancel();
            showError();
            return;
        }

        // Example: the detail succeeds while the promotion is still idle, so nothing happens; when
        // the promotion then succeeds, both are SUCCESS and the dialog is built.
        if (goodsStatus != STATUS_IDLE && promotionStatus != STATUS_IDLE) {
            if (goodsStatus == STATUS_SUCCESS && promotionStatus == STATUS_SUCCESS) {
                showDialog();
            } else {
                showError();
            }
        }
    }

    /**
     * Nulling each call after cancelling it keeps a second cancel from touching it again.
     */
    private void cancel() {
        if (goodsCall != null) {
            goodsCall.cancel();
            goodsCall = null;
        }
        if (promotionCall != null) {
            promotionCall.cancel();
            promotionCall = null;
        }
    }
}
