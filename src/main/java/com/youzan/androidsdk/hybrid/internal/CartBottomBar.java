/*
 * Builds the cart's bottom bar in code: a select-all checkbox on the left and, at the right edge,
 * a pay button and a delete button that share the same spot. Construction runs createViews, then
 * initLayouts, then initState, so the views exist before the layout rules use their ids, and the
 * bar starts in pay state. showPayState and showDeleteState switch which group is visible,
 * setActive enables or disables both buttons together, and updatePayInfo rewrites the pay label
 * and the total. Click and check listeners are passed straight to the inner views.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

/**
 * 购物车底部
 * 支持两种状态
 * 操作状态：全选，删除
 * 结算状态：全选，结算，共计金额
 */
public class CartBottomBar extends RelativeLayout {
	/**
	 * Select-all checkbox; setPick writes its picked state and isPicked reads it back.
	 */
	private PickCheckBox pickCheckBox;

	private TextView summaryView;
	private TextView payHintView;
	private TextView payButton;

	private TextView deleteButton;
	private View dividerView;

	public CartBottomBar(Context context) {
		super(context);
		init(context);
	}

	public CartBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CartBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CartBottomBar(Context context, AttributeSet attrs,
						 int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * Shared by every constructor. The order matters because initLayouts looks up ids that
	 * createViews assigns.
	 */
	private void init(Context context) {
		createViews(context);
		initLayouts(context);
		initState(context);
	}

	private void createViews(Context context) {
		final int checkboxPadding = UiHelper.Dimens.dpToPx(10);
		pickCheckBox = new PickCheckBox(context);
		// Generated ids let the RelativeLayout rules in initLayouts refer to these views.
		pickCheckBox.setId(UiHelper.ViewUtils.generateViewId());
		pickCheckBox.setButtonPadding(checkboxPadding);
		pickCheckBox.setButtonDrawable(UiHelper.Drawables.createCheckedIcon(context));
		pickCheckBox.setTextColor(UiHelper.Colors.DARK_GRAY);
		pickCheckBox.setTextSize(14);
		pickCheckBox.setText(R.string.yzappsdk_cart_select_all);

		summaryView = new TextView(context);
		summaryView.setId(UiHelper.ViewUtils.generateViewId());
		summaryView.setGravity(Gravity.RIGHT);
		summaryView.setTextColor(UiHelper.Colors.RED_ORANGE);
		summaryView.setTextSize(12);

		payHintView = new TextView(context);
		payHintView.setId(UiHelper.ViewUtils.generateViewId());
		payHintView.setGravity(Gravity.RIGHT);
		payHintView.setTextColor(UiHelper.Colors.GRAY_DARK);
		payHintView.setTextSize(10);
		payHintView.setText(R.string.yzappsdk_cart_pay_hint);

		payButton = new TextView(context);
		payButton.setId(UiHelper.ViewUtils.generateViewId());
		payButton.setClickable(true);
		payButton.setGravity(Gravity.CENTER);
		payButton.setTextSize(14);
		payButton.setBackgroundDrawable(UiHelper.Drawables.createRedShapeButton());
		payButton.setText(R.string.yzappsdk_cart_pay);

		deleteButton = new TextView(context);
		deleteButton.setId(UiHelper.ViewUtils.generateViewId());
		deleteButton.setClickable(true);
		deleteButton.setGravity(Gravity.CENTER);
		deleteButton.setTextSize(14);
		deleteButton.setBackgroundDrawable(UiHelper.Drawables.createRedShapeButton());
		deleteButton.setText(R.string.yzappsdk_cart_delete);

		// Thin top line. It has no id because no layout rule refers to it.
		dividerView = new View(context);
		dividerView.setBackgroundColor(UiHelper.Colors.GRAY_SILVER);
	}

	private void initLayouts(Context context) {
		final int buttonWidth = UiHelper.Dimens.dpToPx(110);
		final int dividerHeight = UiHelper.Dimens.dpToPx(0.5f);
		final int padding10 = UiHelper.Dimens.dpToPx(10);

		LayoutParams pickButtonLayout = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pickButtonLayout.addRule(ALIGN_PARENT_LEFT);
		addView(pickCheckBox, pickButtonLayout);

		// Delete and pay buttons both take the same 110dp slot aligned to the right, so they
		// overlap. Only the visibility set by the show*State methods decides which one the user
		// sees.
		LayoutParams deleteButtonLayout = new LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		deleteButtonLayout.addRule(ALIGN_PARENT_RIGHT);
		addView(deleteButton, deleteButtonLayout);

		LayoutParams payButtonLayout = new LayoutParams(buttonWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		payButtonLayout.addRule(ALIGN_PARENT_RIGHT);
		addView(payButton, payButtonLayout);

		LayoutParams summaryLayout = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The summary sits left of the pay button, 12dp below the top edge and 10dp from the
		// button. The hint goes under it and lines up with its right edge.
		summaryLayout.addRule(LEFT_OF, payButton.getId());
		summaryLayout.addRule(ALIGN_PARENT_TOP);
		summaryLayout.setMargins(0, UiHelper.Dimens.dpToPx(12), padding10, 0);
		addView(summaryView, summaryLayout);

		LayoutParams hintLayout = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		hintLayout.addRule(LEFT_OF, payButton.getId());
		hintLayout.addRule(BELOW, summaryView.getId());
		hintLayout.addRule(ALIGN_RIGHT, summaryView.getId());
		addView(payHintView, hintLayout);

		// Added last, so the 0.5dp divider is drawn over the other children along the top edge.
		LayoutParams dividerLayout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
		dividerLayout.addRule(ALIGN_PARENT_TOP);
		addView(dividerView, dividerLayout);
	}

	private void initState(Context context) {
		showPayState();
	}

	/**
	 * Delegates to the inner checkbox. isPicked reads the same state back.
	 */
	public void setPick(boolean picked) {
		pickCheckBox.setPicked(picked, false);
	}

	public boolean isPicked() {
		return pickCheckBox.isPicked();
	}

	public void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener) {
		pickCheckBox.setOnPickedListener(listener);
	}

	public View getPickButton() {
		return pickCheckBox;
	}

	/**
	 * INVISIBLE rather than GONE keeps the hidden views measured. The summary's LEFT_OF rule
	 * against the pay button therefore still resolves, and nothing shifts when the state switches.
	 */
	public void showDeleteState() {
		summaryView.setVisibility(View.INVISIBLE);
		payHintView.setVisibility(View.INVISIBLE);
		payButton.setVisibility(View.INVISIBLE);
		deleteButton.setVisibility(View.VISIBLE);
	}

	public void showPayState() {
        summaryView.setVisibility(View.VISIBLE);
        payHintView.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Applies to both buttons at once, whichever one is currently visible.
	 */
	public void setActive(boolean active) {
		payButton.setEnabled(active);
		deleteButton.setEnabled(active);
	}

	/**
	 * A price of exactly 0 shows the plain pay label. Any other value shows the label formatted
	 * with num: num 3 and payPrice 25.5 select the numbered label filled with 3. The summary is
	 * formatted with payPrice in both cases, so a price of 0 still shows a total.
	 */
	public void updatePayInfo(int num, double payPrice) {
		final String button;
		if (payPrice == 0) {
			button = getResources().getString(R.string.yzappsdk_cart_pay);
		} else {
			button = getResources().getString(R.string.yzappsdk_cart_pay_with_num, num);
		}
		payButton.setText(button);
		final String summary = getResources().getString(R.string.yzappsdk_cart_pay_summary, payPrice);
		summaryView.setText(summary);
	}

	public void setOnDeleteListener(OnClickListener listener) {
		deleteButton.setOnClickListener(listener);
	}

	public void setOnPayListener(OnClickListener listener) {
		payButton.setOnClickListener(listener);
	}
}
