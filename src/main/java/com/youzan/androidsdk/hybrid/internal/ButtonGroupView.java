/*
 * Shows up to three action buttons below a paid order and arranges them from the order model.
 * setData counts how many buttons apply, then setupButtonLayout toggles visibility, swaps green
 * and gray backgrounds, and picks orientation and height. onClick routes each button to the
 * PaidNavigator given through setListener. Both setData and setListener must run before any click,
 * because onClick reads the model and the listener without checking them.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradePaidModel;

public class ButtonGroupView extends LinearLayout implements View.OnClickListener {

    private static final int MARGIN_DP = 10;
    private static final int ROW_HEIGHT_DP = 55;
    private static final int COLUMN_HEIGHT_DP = 165;

    private TextView checkCouponButton;
    private TextView shareButton;
    private TextView checkDetailButton;
    private TradePaidContract.PaidNavigator listener;
    private TradePaidModel tradePaidModel;

    public ButtonGroupView(Context context) {
        super(context);
        init(context);
    }

    public ButtonGroupView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates the button layout into this view before binding, so the findViewById lookups in
     * bindViews find the three TextViews.
     */
    private void init(Context context) {
        inflate(context, R.layout.yzappsdk_layout_button_group, this);
        bindViews(context);
        setClickListeners();
    }

    private void bindViews(Context context) {
        checkCouponButton = (TextView) findViewById(R.id.yzappsdk_check_coupon);
        shareButton = (TextView) findViewById(R.id.yzappsdk_share_order);
        checkDetailButton = (TextView) findViewById(R.id.yzappsdk_check_detail);
    }

    private void setClickListeners() {
        checkCouponButton.setOnClickListener(this);
        checkDetailButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    public void setData(TradePaidModel model) {
        tradePaidModel = model;
        // The detail button always counts, plus one for a virtual ticket and one when sharing is
        // allowed; for example, a ticket order that allows sharing gives 1 + 1 + 1 = 3.
        int ticketButtonSize = (model.isVirtualTicket() ? 1 : 0);
        int buttonSize = 1 + ticketButtonSize + (!model.isAllowShare() ? 0 : 1);
        setupButtonLayout(buttonSize);

    }


    private void setupButtonLayout(int buttonSize) {
        // Only the count matters here, so with 2 the share button shows and the coupon button
        // stays hidden even when the second button came from the ticket flag. 3 stacks all buttons
        // vertically at 165dp, 2 puts share and detail side by side at 55dp, and 1 leaves only a
        // green detail button.
        boolean three = buttonSize > 1;
        boolean oddColumn = buttonSize > 2;
        checkCouponButton.setVisibility(oddColumn ? VISIBLE : GONE);
        shareButton.setVisibility(three ? VISIBLE : GONE);
        checkDetailButton.setVisibility(VISIBLE);
        shareButton.setBackgroundResource(oddColumn
                ? R.drawable.yzappsdk_gray_round_corner_bg : R.drawable.yzappsdk_green_round_corner_bg);
        shareButton.setTextColor(oddColumn
                ? getResources().getColor(R.color.yzappsdk_text_normal) : Color.WHITE);
        checkDetailButton.setBackgroundResource(three
                ? R.drawable.yzappsdk_gray_round_corner_bg : R.drawable.yzappsdk_green_round_corner_bg);
        checkDetailButton.setTextColor(three
                ? getResources().getColor(R.color.yzappsdk_text_normal) : Color.WHITE);
        setOrientation(oddColumn ? VERTICAL : HORIZONTAL);
        int height = UiHelper.Dimens.dpToPx(oddColumn ? 165.0F : 55.0F);
        int margin = UiHelper.Dimens.dpToPx(10.0F);
        // Width fills the parent, height follows the orientation chosen above, and the 10dp margin
        // applies on all four sides.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(margin, margin, margin, margin);
        setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (v == checkCouponButton) {
            listener.openUrl(tradePaidModel.getVirtualTicketExt().getUrl());
        } else if (v == checkDetailButton) {
            listener.openOrderDetail(tradePaidModel.getOrder().getDetailUrl());
        } else if (v == shareButton) {
            listener.close();
        }
    }

    public void setListener(TradePaidContract.PaidNavigator listener) {
        this.listener = listener;
    }
}
