/*
 * Renders the header above unavailable cart goods as a vertical layout. When expanded it shows a
 * hint text with a divider below; when collapsed it shows only a divider. collapse and expand set
 * the flag and rebuild the children through setupLayouts. Only the constructor that takes a
 * collapsed flag lays out children at construction. The other constructors create the views but
 * add none until collapse or expand is called.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

public class CartUnavailableView extends LinearLayout {

	private TextView hintView;
	private View blankView1, blankView2;
	private View collapsedDivider;
	private View hintDivider;

	/**
	 * Decides which children setupLayouts adds; only setupLayouts reads it.
	 */
	private boolean collapsed = false;

	public CartUnavailableView(Context context) {
		super(context);
		init(context);
	}

	public CartUnavailableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CartUnavailableView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CartUnavailableView(Context context, AttributeSet attrs,
							   int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * init must run before setupLayouts so the child views exist. The flag is set between the two
	 * so the first layout uses it.
	 */
	public CartUnavailableView(Context context, boolean collapsed) {
		super(context);

		init(context);
		this.collapsed = collapsed;
		setupLayouts(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		createViews(context);
	}

	private void createViews(Context context) {
		hintView = new TextView(context);
		hintView.setId(UiHelper.ViewUtils.generateViewId());
		hintView.setTextColor(UiHelper.Colors.GRAY_DARK);
		hintView.setTextSize(12);
		hintView.setGravity(Gravity.CENTER);
		hintView.setText(R.string.yzappsdk_cart_unavailable_hint);

		blankView1 = new View(context);
		blankView1.setBackgroundColor(Color.WHITE);
		blankView2 = new View(context);
		blankView2.setBackgroundColor(Color.WHITE);
		collapsedDivider = new View(context);
		collapsedDivider.setBackgroundColor(UiHelper.Colors.GRAY_PRESSED);
		hintDivider = new View(context);
		hintDivider.setBackgroundColor(UiHelper.Colors.GRAY_PRESSED);
	}

	private void setupLayouts(Context context) {
		// Children are re-added on every state change
		removeAllViews();
		// The removal just above is required: the same view objects are reused, and adding a view
		// that already has this parent throws IllegalStateException.
		final int height = UiHelper.Dimens.dpToPx(56);
		final int blankHeight = UiHelper.Dimens.dpToPx(10);
		final int dividerHeight = UiHelper.Dimens.dpToPx(1);
		LayoutParams blankParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, blankHeight);
		LayoutParams dividerParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
		LayoutParams blankParams2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, blankHeight);
		LayoutParams dividerParams2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
		LayoutParams hintParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		// Expanded gives a 56dp hint plus a 1dp divider; collapsed gives only the 1dp divider.
		if (collapsed) {
			addView(collapsedDivider, dividerParams1);
		} else {
			addView(hintView, hintParams);
			addView(hintDivider, dividerParams2);
		}
	}

	public void collapse() {
		collapsed = true;
		setupLayouts(getContext());
	}

	public void expand() {
		collapsed = false;
		setupLayouts(getContext());
	}
}
