/*
 * Binds one order to each list row. createView makes a TradeItemView, and bindView casts the row
 * data to TradeDetailModel before filling it. bindOrderView writes the main goods, order number,
 * total paid, up to three tags, status and a check-all link. It then rebuilds the action buttons
 * from the buyer permissions; each button carries its ServerActionModel, and clicks go to the
 * shared action listener. Each field is either set or cleared on every bind, so a reused row keeps
 * nothing from its previous order.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.action.ServerActionModel;
import com.youzan.androidsdk.model.trade.TradeDetailModel;
import com.youzan.androidsdk.model.trade.TradeOrderModel;

public class TradeListAdapter extends BaseModelAdapter {
	private final TradeItemView.TradeActionListener actionListener;

	/**
	 * Caps the tags per row; an order with 5 tags shows the first 3.
	 */
	private static final int MAX_TAGS_SHOWN = 3;

	public TradeListAdapter(TradeItemView.TradeActionListener actionListener) {
		this.actionListener = actionListener;
	}


	@Override
	public View createView(Context context) {
		return createOrderView(context);
	}

	@Override
	public void bindView(Context context, View view, int position, Object item) {
		bindOrderView(context, (TradeItemView) view, position, (TradeDetailModel) item);
	}

	public TradeItemView createOrderView(Context context) {
		return new TradeItemView(context);
	}

	public void bindOrderView(Context context, TradeItemView itemView, int position, TradeDetailModel data) {
		itemView.setAction(actionListener);

		// getItems() must not be null; its size decides whether the check-all link appears.
		int items = data.getItems().size();
		TradeOrderModel model = data.getMainGoods();

		if (model != null) {

			// An empty image URL falls back to a fixed placeholder image.
			itemView.goodsThumb.setImageURI(TextUtils.isEmpty(model.getImageUrl()) ? "https://images.example/default_goods.png" : model.getImageUrl());
			itemView.shopNameView.setText(context.getString(R.string.yzappsdk_trade_list_shop, model.getShopInfo().getShopName()));
			itemView.goodsPrice.setText(context.getResources().getString(R.string.yzappsdk_basic_prefix_rmb, model.getPrice()));
			itemView.goodsQuantity.setText("X" + model.getNum());
			itemView.goodsSku.setText(model.getSkuValue());
			itemView.goodsTitle.setText(model.getTitle());
		} else {
			itemView.goodsThumb.setImageURI("");
			itemView.shopNameView.setText("");
			itemView.goodsPrice.setText("");
			itemView.goodsQuantity.setText("");
			itemView.goodsSku.setText("");
			itemView.goodsTitle.setText("");
		}

		itemView.orderNoView.setText(context.getResources().getString(R.string.yzappsdk_trade_list_trade_no, data.getOrderNo()));
		itemView.totalView.setText(context.getResources().getString(R.string.yzappsdk_basic_prefix_rmb, data.getRealPay()));
		// Old tag views are removed first, since the row may have been bound to another order.
		itemView.tagsLayout.removeAllViews();
		if (data.getOrderTags() != null) {
			int tagSize = data.getOrderTags().size();
			for (int i = 0; i < tagSize && i < MAX_TAGS_SHOWN; i++) {
				itemView.tagsLayout.addView(TradeItemView.createTagView(context, data.getOrderTags().get(i)));
			}
		}
		itemView.statusView.setText(data.getStateStr());
		// One item or none hides the link; 3 items show it with the count 3 filled into the text.
		if (items <= 1) {
			itemView.dividerBelowCheckAll.setVisibility(View.GONE);
			itemView.checkAllView.setVisibility(View.GONE);
		} else {
			itemView.dividerBelowCheckAll.setVisibility(View.VISIBLE);
			itemView.checkAllView.setVisibility(View.VISIBLE);
			itemView.checkAllView.setText(context.getResources().getString(R.string.yzappsdk_trade_list_check_detail, items));
		}

		// Buttons are cleared before new ones are added; without permissions the whole button area
		// and its divider are hidden.
		itemView.clearActionButtons();
		if (data.getBuyerPermissions() != null && !data.getBuyerPermissions().isEmpty()) {
			itemView.dividerBelowTotal.setVisibility(View.VISIBLE);
			itemView.buttonsLayout.setVisibility(View.VISIBLE);

			for (ServerActionModel action : data.getBuyerPermissions()) {
				// The checks run in order and the first match wins: action names first, then the
				// pay label on the tool title, then the goto_webview action type. An action that
				// matches none of them gets no button.
				if (TradeListContract.ACTION_CANCEL_ORDER.equals(action.getActionName())) {
					itemView.addActionButton(TradeItemView.createGrayTagView(context, action.getToolTitle()), action);
				} else if (TradeListContract.ACTION_CONFIRM_RECEIVE.equals(action.getActionName())) {
					itemView.addActionButton(TradeItemView.createButton(context, action.getToolTitle(),
							R.drawable.yzappsdk_green_round_border_bg, R.color.yzappsdk_text_green), action);

				} else if (TradeListContract.ACTION_DELAY_CONFIRM_RECEIVE.equals(action.getActionName())) {
					itemView.addActionButton(TradeItemView.createGrayTagView(context, action.getToolTitle()), action);

				} else if (TradeListContract.PAY_LABEL.equals(action.getToolTitle())) {
					itemView.addActionButton(TradeItemView.createButton(context, action.getToolTitle(),
							R.drawable.yzappsdk_green_round_corner_bg, android.R.color.white), action);

				} else if ("goto_webview".equals(action.getActionType())) {
					itemView.addActionButton(TradeItemView.createGrayTagView(context, action.getToolTitle()), action);
				}
			}
		} else {
			itemView.dividerBelowTotal.setVisibility(View.GONE);
			itemView.buttonsLayout.setVisibility(View.GONE);
		}
	}
}
