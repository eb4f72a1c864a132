/*
 * Runs the cart's network calls and reports the results to the view it was built with. Each
 * operation attaches an Http request to the view's context and adds the shop id, plus any goods as
 * a JSON string. The request passes through a LoginInterceptor, and an anonymous query subclass
 * handles the reply. Success calls the matching view callback, and every failure goes to
 * view.showError. start loads the cart only when the view supplies a non-empty shop id.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.text.TextUtils;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.trade.TradeBillModel;
import com.youzan.androidsdk.model.trade.TradeCartFormatModel;
import com.youzan.androidsdk.model.trade.TradeCartGoodsModel;
import com.youzan.androidsdk.query.TradeBillGoodsQuery;
import com.youzan.androidsdk.query.TradeCartDeleteQuery;
import com.youzan.androidsdk.query.TradeCartListQuery;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CartPresenter implements CartContract.Presenter {
	private final CartContract.View view;

	public CartPresenter(CartContract.View view) {
		this.view = view;
	}

	@Override
	public void loadCart(String kdtId) {
		Http.attach(view.getContext())
				.put("kdt_id", kdtId)
				.intercept(new LoginInterceptor(true))
				.with(new TradeCartListQuery() {

					@Override
					protected void onSuccess(TradeCartFormatModel model) {
						showCart(model);
					}

					// Shows the shop info first, then each non-empty list, then sets the state,
					// and only then calls onLoadFinished. The kdtId used here comes from the
					// response, not from the request argument. For example, 2 available and 0
					// unavailable goods give STATE_AVAILABLE, and 0 and 0 give STATE_EMPTY.
					protected void showCart(TradeCartFormatModel model) {
						List<TradeCartGoodsModel> goodsList = model.getGoodsList();
						List<TradeCartGoodsModel> unavailableList = model.getUnavailableGoodsList();
						String name = model.getTitle();
						String shopUrl = model.getShopUrl();
						String kdtId = model.getKdtId();
						view.showShopInfo(kdtId, name, shopUrl);

						if (goodsList != null && !goodsList.isEmpty()) {
							view.showAvailableGoods(goodsList);
						}
						if (unavailableList != null && !unavailableList.isEmpty()) {
							view.showUnavailableGoods(unavailableList);
						}

						if (goodsList != null && !goodsList.isEmpty()) {
							if (unavailableList != null && !unavailableList.isEmpty()) {
								view.setState(CartContract.View.STATE_MIXED);
							} else {
								view.setState(CartContract.View.STATE_AVAILABLE);
							}
						} else {
							if (unavailableList != null && !unavailableList.isEmpty()) {
								view.setState(CartContract.View.STATE_UNAVAILABLE);
							} else {
								view.setState(CartContract.View.STATE_EMPTY);
							}
						}
						view.onLoadFinished();
					}

					// On failure only showError runs, so onLoadFinished is not called.
					@Override
					protected void onFailure(YouzanException error) {
						view.showError(error);
					}
				});
	}

	@Override
	public void deleteGoods(String kdtId, final List<TradeCartGoodsModel> goodsList) {
		Http.attach(view.getContext())
				.put("kdt_id", kdtId)
				.put("goods_list", toGoodsJson(goodsList))
				.intercept(new LoginInterceptor(true))
				.with(new TradeCartDeleteQuery() {
					@Override
					protected void onSuccess(Boolean success) {
						onDeleteSuccess(success);
					}

					// Reports the list that was sent, not anything from the response, whatever the
					// returned Boolean holds.
					protected void onDeleteSuccess(Boolean success) {
						view.onGoodsDeleted(goodsList);
					}

					@Override
					protected void onFailure(YouzanException error) {
						view.showError(error);
					}
				});
	}

	@Override
	public void checkout(String shopId, List<TradeCartGoodsModel> goods) {
		// Fixed parameters mark the bill as coming from the cart with order type 0. On success the
		// view opens the URL returned in the bill model.
		Http.attach(view.getContext())
				.put("source", "cart")
				.put("order_type", 0)
				.put("kdt_id", shopId)
				.put("order_from", "cart")
				.put("goods_list", toGoodsJson(goods))
				.intercept(new LoginInterceptor(true))
				.with(new TradeBillGoodsQuery() {
					@Override
					protected void onSuccess(TradeBillModel model) {
						openBill(model);
					}

					protected void openBill(TradeBillModel model) {
						view.openUrl(model.getUrl());
					}

					@Override
					protected void onFailure(YouzanException error) {
						view.showError(error);
					}
				});
	}

	@Override
	public void start() {
		String kdtId = view.getKdtId();
		if (!TextUtils.isEmpty(kdtId)) {
			loadCart(kdtId);
		}
	}

	/**
	 * Builds a JSON array with one object per non-null goods item. A null or empty list, or a
	 * JSONException, gives an empty string instead. activity_alias is added only when it is
	 * non-empty: for two items where only one has an alias, you get two objects and just one of
	 * them carries that key.
	 */
	private String toGoodsJson(List<TradeCartGoodsModel> goodsModels) {
		if (goodsModels != null && !goodsModels.isEmpty()) {
			JSONArray ja = new JSONArray();
			try {
				for (TradeCartGoodsModel goodsEntity : goodsModels) {
					if(goodsEntity != null) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("goods_id", goodsEntity.getGoodsId());
						jsonObject.put("sku_id", goodsEntity.getSkuId());
						jsonObject.put("num", goodsEntity.getNum());
						jsonObject.put("price", goodsEntity.getPayPrice());
						jsonObject.put("item_message", goodsEntity.getMessages());

						if(!TextUtils.isEmpty(goodsEntity.getActivityAlias())) {
							jsonObject.put("activity_alias", goodsEntity.getActivityAlias());
						}
						ja.put(jsonObject);
					}
				}
				return ja.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
