/*
 * Builds and fills the title and price block of the goods detail screen. initLayouts creates the
 * whole hierarchy once: a two-line title, a row with the current price and a coupon tag, a
 * struck-through original price, a three-column row for postage, stock and sales, and a bottom
 * border. bindData only sets texts, colours and visibility, taking price ranges, coupon text and
 * postage from a GoodsPriceCalculator and formatting postage through PriceUtils. It can be called
 * again with new data because every optional view is set visible or gone on each call.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

final class GoodsInfoView extends LinearLayout {
    /**
     * Titles longer than two lines are cut with an ellipsis at the end.
     */
    private static final int MAX_TITLE_LINES = 2;
    private TextView titleView;
    private TextView priceView;
    private TextView originalPriceView;
    private TextView leftNumView;
    private TextView soldNumView;
    private TextView couponTagView;
    private TextView postFeeView;

    /**
     * Both constructors run init and then initLayouts, so all children exist before any bindData
     * call.
     */
    public GoodsInfoView(Context context) {
        super(context);
        init(context);
        initLayouts(context);
    }

    public GoodsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initLayouts(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Spacing used throughout: 8dp horizontal margin, 4dp vertical gaps and 2dp coupon tag
     * padding, each converted to pixels by UiHelper.
     */
    private void initLayouts(Context context) {
        LayoutParams layoutParams;
        int margin = UiHelper.Dimens.dpToPx(8f);
        int smallMargin = UiHelper.Dimens.dpToPx(4f);
        int couponTagPadding = UiHelper.Dimens.dpToPx(2f);
        titleView = new TextView(context);
        // Long clicks are enabled so that a listener from setOnTitlePressedListener can react to
        // presses on the title.
        titleView.setLongClickable(true);
        titleView.setMaxLines(MAX_TITLE_LINES);
        titleView.setTextSize(18);
        titleView.setTextColor(UiHelper.Colors.GRAY_DARKER);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, smallMargin, margin, smallMargin);
        titleView.setLayoutParams(layoutParams);
        addView(titleView);

        // The price and the coupon tag share one horizontal, vertically centred row, so the tag
        // sits right after the price.
        LinearLayout PriceContainer = new LinearLayout(context);
        PriceContainer.setGravity(Gravity.CENTER_VERTICAL);
        PriceContainer.setOrientation(LinearLayout.HORIZONTAL);
        priceView = new TextView(context);
        priceView.setGravity(Gravity.CENTER_VERTICAL);
        priceView.setTextColor(UiHelper.Colors.ORANGE_BRIGHT);
        priceView.setTextSize(24f);
        priceView.setSingleLine();
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        PriceContainer.addView(priceView, layoutParams);

        couponTagView = new TextView(context);
        couponTagView.setGravity(Gravity.CENTER_VERTICAL);
        couponTagView.setTextColor(0xFFFFFFFF);
        couponTagView.setTextSize(12f);
        couponTagView.setSingleLine();
        // Stroke and fill use the same colour, which gives the tag a solid background behind its
        // white text.
        couponTagView.setBackgroundDrawable(UiHelper.Drawables.createStrokedFilledRect(1, UiHelper.Colors.RED_ORANGE, UiHelper.Colors.RED_ORANGE));
        couponTagView.setPadding(couponTagPadding, 0, couponTagPadding, 0);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, 0, margin, 0);
        // Starts invisible, keeping its space, until bindData makes it visible or gone.
        couponTagView.setVisibility(INVISIBLE);
        PriceContainer.addView(couponTagView, layoutParams);

        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, 0, margin, smallMargin);
        addView(PriceContainer, layoutParams);
        originalPriceView = new TextView(context);
        originalPriceView.setTextSize(12);
        originalPriceView.setSingleLine();
        originalPriceView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        originalPriceView.setTextColor(UiHelper.Colors.GRAY_DARK);
        // setFlags replaces the paint's existing flags, so anti-aliasing is set here together with
        // the strike-through.
        originalPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, 0, margin, smallMargin);
        originalPriceView.setLayoutParams(layoutParams);
        addView(originalPriceView);
        LinearLayout itemInfoTerminal = new LinearLayout(context);
        itemInfoTerminal.setOrientation(LinearLayout.HORIZONTAL);
        // The weight sum of 3 matches the three children of weight 1 each, so postage, stock and
        // sales share the row equally, aligned left, centre and right.
        itemInfoTerminal.setWeightSum(3f);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, smallMargin);
        itemInfoTerminal.setLayoutParams(layoutParams);
        addView(itemInfoTerminal);
        postFeeView = new TextView(context);
        postFeeView.setTextSize(12);
        postFeeView.setTextColor(UiHelper.Colors.GRAY_DARK);
        postFeeView.setSingleLine();
        postFeeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, smallMargin, margin, smallMargin);
        layoutParams.weight = 1;
        postFeeView.setLayoutParams(layoutParams);
        itemInfoTerminal.addView(postFeeView);
        leftNumView = new TextView(context);
        leftNumView.setTextSize(12);
        leftNumView.setTextColor(UiHelper.Colors.GRAY_DARK);
        leftNumView.setSingleLine();
        leftNumView.setGravity(Gravity.CENTER);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, smallMargin, margin, smallMargin);
        layoutParams.weight = 1;
        leftNumView.setLayoutParams(layoutParams);
        itemInfoTerminal.addView(leftNumView);
        soldNumView = new TextView(context);
        soldNumView.setTextSize(12);
        soldNumView.setTextColor(UiHelper.Colors.GRAY_DARK);
        soldNumView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        soldNumView.setSingleLine();
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, smallMargin, margin, smallMargin);
        layoutParams.weight = 1;
        soldNumView.setLayoutParams(layoutParams);
        itemInfoTerminal.addView(soldNumView);

        View borderView = new View(context);
        borderView.setBackgroundColor(UiHelper.Colors.GRAY_PRESSED);
        // The border height is 2 raw pixels, not dp.
        borderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 2));
        addView(borderView);
    }

    public void bindData(GoodsDetailModel goodsDetailModel,
                         GoodsPriceCalculator priceCalculator,
                         boolean isSoldVisible, boolean isNormalDisplay) {
        titleView.setText(goodsDetailModel.getTitle());
        // Red-orange when isNormalDisplay is true, otherwise the bright orange also set at
        // creation.
        priceView.setTextColor(isNormalDisplay ? UiHelper.Colors.RED_ORANGE : UiHelper.Colors.ORANGE_BRIGHT);
        priceView.setGravity(Gravity.CENTER_VERTICAL);
        // The current price range is inserted into the currency-prefix string resource.
        priceView.setText(
                getResources().getString(
                        R.string.yzappsdk_basic_prefix_rmb,
                        priceCalculator.getCurrentPriceRange()
                )
        );
        // A null original range hides the struck-through line with GONE, so it takes no space.
        if (priceCalculator.getOriginalPriceRange() != null) {
            originalPriceView.setVisibility(VISIBLE);
            originalPriceView.setText(getResources().getString(
                    R.string.yzappsdk_basic_original_price,
                    priceCalculator.getOriginalPriceRange()));
        } else {
            originalPriceView.setVisibility(GONE);
        }
        // The coupon tag shows only for non-empty display text; both null and an empty string hide
        // it.
        if (!TextUtils.isEmpty(priceCalculator.getDisplayText())) {
            couponTagView.setVisibility(VISIBLE);
            couponTagView.setText(priceCalculator.getDisplayText());
        } else {
            couponTagView.setVisibility(GONE);
        }
        // formatPostFee returns null only for a null fee, so only a missing fee hides postage; a
        // zero fee shows the free-postage text.
        String postFee = PriceUtils.formatPostFee(getContext(), priceCalculator.getPostFee());
        if (postFee == null) {
            postFeeView.setVisibility(GONE);
        } else {
            postFeeView.setText(getResources().getString(R.string.yzappsdk_basic_prefix_post_fee, postFee));
            postFeeView.setVisibility(VISIBLE);
        }
        // Stock and sales counts are inserted into their resource strings as the model returns
        // them.
        leftNumView.setText(getResources().getString(R.string.yzappsdk_basic_prefix_left, goodsDetailModel.getNum()));
        soldNumView.setText(getResources().getString(R.string.yzappsdk_basic_prefix_sold, goodsDetailModel.getSoldNum()));
        setSoldVisible(isSoldVisible);
    }

    public void setOnTitlePressedListener(View.OnLongClickListener longClickListener) {
        titleView.setOnLongClickListener(longClickListener);
    }

    public TextView getGoodsTitleView() {
        return titleView;
    }

    /**
     * True sets the sales count to INVISIBLE, which keeps its space so the other two columns do
     * not shift.
     */
    private void setSoldVisible(boolean isSoldVisible) {
        soldNumView.setVisibility(isSoldVisible ? View.INVISIBLE : View.VISIBLE);
    }
}
