/*
 * Renders the top summary of a paid order: status icon and label, amount paid, payment method, an
 * optional member-card link and dividers. setData picks one of three layouts via PaidUrlMatcher,
 * checking shipped before completed. Each layout method sets only the views it cares about. Clicks
 * leave the view by two routes: the confirm link calls the PaidNavigator from setListener, and the
 * member-card button opens a URL with the PageRouter kept here.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.trade.TradePaidModel;

public class SummaryView extends LinearLayout implements DetailPage {
    private PageRouter pageRouter;

    private ImageView statusIcon;
    private TextView statusLabel;
    private TextView costText;
    private TextView suggestionText;
    private TextView paymentMethodText;
    private View paymentMethodLayout;
    private TextView paymentMethodLabel;
    private View couponCardCheckButton;
    private View checkCouponLayout;
    private View dividerAbove;
    private View dividerBelow;
    private TradePaidContract.PaidNavigator listener;


    public SummaryView(Context context) {
        super(context);
        init(context);
    }

    public SummaryView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SummaryView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setupBackground(context);
        initViews(context);
    }

    private void setupBackground(Context context) {
        // Set in code, so the summary is white and stacked vertically whatever the inflating XML
        // declares.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOrientation(VERTICAL);
    }

    private void initViews(Context context) {
        // Inflates into this view, so every lookup below searches the inflated children; each id
        // must exist in the layout, or the later setters fail.
        inflate(context, R.layout.yzappsdk_layout_paid_summary, this);
        statusIcon = (ImageView) findViewById(R.id.yzappsdk_paid_summary_status_icon);
        statusLabel = (TextView) findViewById(R.id.yzappsdk_paid_summary_status_label);
        costText = (TextView) findViewById(R.id.yzappsdk_paid_cost);
        suggestionText = (TextView) findViewById(R.id.yzappsdk_paid_summary_status_suggestion);
        paymentMethodText = (TextView) findViewById(R.id.yzappsdk_paid_summary_payment_method);
        paymentMethodLabel = (TextView) findViewById(R.id.yzappsdk_payment_method_label);
        couponCardCheckButton = findViewById(R.id.yzappsdk_paid_summary_coupon_card_check_button);
        checkCouponLayout = findViewById(R.id.yzappsdk_layout_check_coupon);
        dividerAbove = findViewById(R.id.yzappsdk_dividing_above);
        dividerBelow = findViewById(R.id.yzappsdk_dividing_below);
        paymentMethodLayout = findViewById(R.id.yzappsdk_layout_payment_method);
    }


    /**
     * The order of checks settles overlaps: a model matching both predicates gets the waiting
     * layout, and one matching neither gets the failed layout.
     */
    public void setData(final TradePaidModel model) {
        if (PaidUrlMatcher.isOrderShipped(model)) {
            setWaitResultLayout(model);
        } else if (PaidUrlMatcher.isOrderCompleted(model)) {
            setupSucceedLayout(model);
        } else {
            setupFailedLayout(model);
        }
    }

    public void setWaitResultLayout(TradePaidModel model) {
        dividerAbove.setVisibility(VISIBLE);
        dividerBelow.setVisibility(VISIBLE);
        // This layout shows only the status link, the amount and the self-fetch hint, so the
        // payment and member-card sections are hidden.
        paymentMethodLayout.setVisibility(GONE);
        checkCouponLayout.setVisibility(GONE);
        makeConfirmLink();
        statusIcon.setImageResource(R.drawable.yzappsdk_icon_waiting);
        suggestionText.setVisibility(model.isSelfFetch() ? VISIBLE : GONE);
        // realPay is divided by 100 and shown with two decimals inside the currency-prefix string;
        // for example, 1999 becomes 19.99.
        costText.setText(getContext().getResources()
                .getString(R.string.yzappsdk_basic_prefix_rmb,
                        String.format("%.2f", model.getOrder().getRealPay() / 100.0)));
        paymentMethodText.setVisibility(GONE);
    }

    private void makeConfirmLink() {
        Context context = getContext();
        // With no context, nothing is built and the label keeps its previous text.
        if (context != null) {
            final String s = context.getString(R.string.yzappsdk_trade_paid_confirm_result);
            SpannableStringBuilder ssb = new SpannableStringBuilder(s);
            //设置部分文字点击事件
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so setListener may come after layout but
                    // must come before the user taps.
                    listener.goBack();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xFF44BB00);
                    ds.clearShadowLayer();
                    ds.setUnderlineText(false);
                    ds.bgColor = 0xFAFAFC;
                }
            };
            // The clickable part runs from index 12 to the end, so the resource text must be at
            // least 12 characters long or setSpan throws. LinkMovementMethod is set next so that
            // taps on the span reach onClick.
            ssb.setSpan(clickableSpan, 12, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置文字
            statusLabel.setMovementMethod(LinkMovementMethod.getInstance());
            statusLabel.setText(ssb);
        }
    }

    /**
     * Changes only the dividers, label text and icon; the payment, coupon and suggestion views
     * keep whatever visibility the layout or an earlier call gave them.
     */
    public void setupFailedLayout(TradePaidModel model) {
        dividerAbove.setVisibility(GONE);
        dividerBelow.setVisibility(GONE);
        statusLabel.setText(model.getOrder().getOrderStateStr());
        statusIcon.setImageResource(R.drawable.yzappsdk_icon_warning);
    }

    public void setupSucceedLayout(final TradePaidModel model) {
        dividerAbove.setVisibility(VISIBLE);
        dividerBelow.setVisibility(VISIBLE);
        paymentMethodLayout.setVisibility(VISIBLE);
        paymentMethodText.setVisibility(VISIBLE);
        statusIcon.setImageResource(iconForState(model.getOrder().getOrderState()));
        paymentMethodLabel.setText(R.string.yzappsdk_trade_paid_payment_method);
        // The card section shows only when both the extension object and the flag are present. The
        // click reads the URL from the model when tapped and opens it through the PageRouter held
        // here.
        if (model.getMemberCardExt() != null && model.isHaveMemberCard()) {
            checkCouponLayout.setVisibility(VISIBLE);
            couponCardCheckButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavigator.open(getContext(),
                            model.getMemberCardExt().getUrl(), getPageRouter());
                }
            });
        } else {
            checkCouponLayout.setVisibility(GONE);
        }

        // Order type 35 in state 5 gets a fixed string resource instead of the order's state text.
        if (model.getOrder().getOrderType() == 35
                && model.getOrder().getOrderState() == 5) {
            statusLabel.setText(R.string.yzappsdk_trade_paid_hotel_success);
        } else {
            statusLabel.setText(model.getOrder().getOrderStateStr());
        }
        suggestionText.setVisibility(model.isSelfFetch() ? VISIBLE : GONE);
        costText.setText(getContext().getResources()
                .getString(R.string.yzappsdk_basic_prefix_rmb,
                        String.format("%.2f", model.getOrder().getRealPay() / 100.0)));
        paymentMethodText.setText(model.getOrder().getBuyWay());
    }

    /**
     * Maps order states to icons: 1, 2 and 99 warn; 3, 4 and 50 wait; 5, 6, 100 and every unlisted
     * state show done, so state 7 gets the done icon.
     */
    private int iconForState(int state) {
        switch (state) {
            case 1:
            case 2:
            case 99:
                return R.drawable.yzappsdk_icon_warning;
            case 3:
            case 4:
            case 50:
                return R.drawable.yzappsdk_icon_waiting;
            case 5:
            case 6:
            case 100:
            default:
                return R.drawable.yzappsdk_icon_done;
        }
    }

    public void setListener(TradePaidContract.PaidNavigator listener) {
        this.listener = listener;
    }

    @Override
    public void setPageRouter(PageRouter pageRouter) {
        this.pageRouter = pageRouter;
    }

    @Override
    public PageRouter getPageRouter() {
        return pageRouter;
    }
}
