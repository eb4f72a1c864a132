/*
 * Declares the contract between the cart screen and its presenter: the operations the presenter
 * runs for a shop, the callbacks the view receives, and the cart state codes passed to setState.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.model.trade.TradeCartGoodsModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public final class CartContract {
	CartContract() {}

	interface Presenter extends BaseCartView {
		void loadCart(String shopId);

		void checkout(String shopId, List<TradeCartGoodsModel> goods);

		void deleteGoods(String shopId, List<TradeCartGoodsModel> goods);
	}

	public interface View extends BaseView {
		/**
		 * State codes for setState. CartPresenter chooses EMPTY, AVAILABLE, UNAVAILABLE or MIXED
		 * from which goods lists came back non-empty.
		 */
		int STATE_UNKNOWN = 0;
		int STATE_EMPTY = 1;
		int STATE_AVAILABLE = 2;
		int STATE_UNAVAILABLE = 3;
		int STATE_MIXED = 4;

		@Retention(RetentionPolicy.SOURCE)
		@interface CartState {}

		String getKdtId();

		void setState(@CartState int state);

		void showError(YouzanException e);

		void showShopInfo(String kdtId, String name, String shopUrl);

		void showAvailableGoods(List<TradeCartGoodsModel> goods);

		void showUnavailableGoods(List<TradeCartGoodsModel> goods);

		void openUrl(String url);

		void onGoodsDeleted(List<TradeCartGoodsModel> goods);

		void onLoadFinished();
	}
}
