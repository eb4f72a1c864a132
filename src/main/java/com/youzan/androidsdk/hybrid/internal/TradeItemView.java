/*
 * Builds one order row for a trade list from an inflated layout and exposes its child views as
 * public fields, so an adapter can fill them in. Its static factories build tag and button views.
 * The row's own tag is expected to hold the TradeDetailModel, and each action button's tag holds
 * its ServerActionModel. On a click, onClick combines these two tags and forwards the event to the
 * TradeActionListener set through setAction.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.image.ImageStub;
import com.youzan.androidsdk.model.action.ServerActionModel;
import com.youzan.androidsdk.model.trade.TradeDetailModel;

public class TradeItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Fixed button size in dp, converted to pixels in createButton.
     */
    private static final float BUTTON_WIDTH_DP = 78F;
    private static final float BUTTON_HEIGHT_DP = 30F;

    /**
     * Stays null until setAction is called, and while it is null every click is ignored.
     */
    private TradeActionListener actionListener;

    public TextView shopNameView;
    public View officialShopTag;
    public TextView statusView;
    public TextView orderNoView;
    public ImageStub goodsThumb;
    public TextView goodsTitle;
    public TextView goodsSku;
    public TextView goodsPrice;
    public TextView goodsQuantity;
    public LinearLayout tagsLayout;
    public TextView checkAllView;
    public View dividerBelowCheckAll;
    public View dividerBelowTotal;
    public TextView totalView;
    public LinearLayout buttonsLayout;

    public TradeItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        initLayout(context);
        // Must run before initListeners, which uses checkAllView found here.
        initViews(context);
        initListeners();
    }

    private void initLayout(Context context) {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.yzappsdk_gray_round_normal_bg);

        // AbsListView.LayoutParams is used because the row is placed inside a list view, which
        // expects that params type.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.yzappsdk_layout_trade_list_item, this);

        shopNameView = (TextView) findViewById(R.id.yzappsdk_shop_name);
        officialShopTag = findViewById(R.id.yzappsdk_tag_official_shop);
        statusView = (TextView) findViewById(R.id.yzappsdk_order_status);
        orderNoView = (TextView) findViewById(R.id.yzappsdk_order_no);
        goodsThumb = (ImageStub) findViewById(R.id.yzappsdk_goods_thumb);
        orderNoView = (TextView) findViewById(R.id.yzappsdk_order_no);
        goodsTitle = (TextView) findViewById(R.id.yzappsdk_goods_title);
        goodsSku = (TextView) findViewById(R.id.yzappsdk_goods_sku);
        goodsPrice = (TextView) findViewById(R.id.yzappsdk_goods_price);
        goodsQuantity = (TextView) findViewById(R.id.yzappsdk_goods_quantity);
        tagsLayout = (LinearLayout) findViewById(R.id.yzappsdk_layout_tags);
        checkAllView = (TextView) findViewById(R.id.yzappsdk_check_all);
        dividerBelowCheckAll = findViewById(R.id.yzappsdk_dividing_below_check_all);
        dividerBelowTotal = findViewById(R.id.yzappsdk_dividing_below_total);
        totalView = (TextView) findViewById(R.id.yzappsdk_total);
        buttonsLayout = (LinearLayout) findViewById(R.id.yzappsdk_layout_buttons);
    }

    private void initListeners() {
        checkAllView.setOnClickListener(this);
    }

    /**
     * Produces a compact wrap-content tag with white text on a red rounded background, padded 5dp
     * horizontally and 2dp vertically.
     */
    public static TextView createTagView(Context context, String title) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int padding_v = UiHelper.Dimens.dpToPx(2);
        int padding_h = UiHelper.Dimens.dpToPx(5);

        TextView textView = new TextView(context);
        textView.setPadding(padding_h, padding_v, padding_h, padding_v);
        textView.setText(title);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.yzappsdk_text_size_tiny));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yzappsdk_red_round_corner_bg));
        textView.setLayoutParams(layoutParams);

        return textView;
    }

    /**
     * Reuses createButton, so a gray tag gets the full 78x30dp button size, a 5dp left margin and
     * is clickable.
     */
    public static TextView createGrayTagView(Context context, String title) {
        return createButton(context, title, R.drawable.yzappsdk_gray_round_corner_bg, R.color.yzappsdk_text_secondary);
    }

    public static TextView createButton(Context context, String title, int background, int textColor) {
        int buttonHeight = UiHelper.Dimens.dpToPx(BUTTON_HEIGHT_DP);
        int buttonWidth = UiHelper.Dimens.dpToPx(BUTTON_WIDTH_DP);
        int margin = UiHelper.Dimens.dpToPx(5);

        // Only a left margin is applied, so buttons added in a row are spaced 5dp apart.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        layoutParams.setMargins(margin, 0, 0, 0);

        TextView textView = new TextView(context);
        textView.setClickable(true);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(background);
        textView.setTextColor(context.getResources().getColor(textColor));
        textView.setText(title);
        textView.setLayoutParams(layoutParams);

        return textView;
    }

    /**
     * The action stored as the tag is what onClick reads back to choose the listener method, and
     * the row itself handles the click.
     */
    public void addActionButton(TextView button, ServerActionModel action) {
        button.setOnClickListener(this);
        button.setTag(action);
        buttonsLayout.addView(button);
    }

    /**
     * Call this before adding a fresh set of buttons when a row is reused; otherwise
     * addActionButton keeps appending buttons to the old ones.
     */
    public void clearActionButtons() {
        buttonsLayout.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The row's tag carries the order, while the clicked view's tag carries the action. Both
        // must be set for a button click to be forwarded.
        Object viewTag = getTag();
        Object actionTag = v.getTag();

        TradeDetailModel item = null;
        if (viewTag instanceof TradeDetailModel) {
            item = (TradeDetailModel) viewTag;
        }

        if (item != null && actionListener != null) {
            if (actionTag instanceof ServerActionModel) {
                ServerActionModel action = (ServerActionModel) actionTag;
                // Action names are checked first and the action type after. For example, an action
                // named "cancel_order" calls onCancelOrder even if its type is "goto_webview".
                if ("confirm_receive".equals(action.getActionName())) {
                    actionListener.onConfirmReceive(v, item);
                } else if ("cancel_order".equals(action.getActionName())) {
                    actionListener.onCancelOrder(v, item);
                } else if ("delay_confirm_receive".equals(action.getActionName())) {
                    actionListener.onDelayConfirmReceive(v, item);
                } else if ("goto_webview".equals(action.getActionType())) {
                    // A missing parameter or an empty detail URL drops the click silently.
                    String url = action.getParameter() != null ? action.getParameter().getDetailUrl() : null;
                    if (!TextUtils.isEmpty(url)) {
                        actionListener.onOpenUrl(v.getContext(), url);
                    }
                }
            } else if (id == R.id.yzappsdk_check_all) {
                actionListener.onCheckAll(v, item);
            }
        }
    }

    public void setAction(TradeActionListener listener) {
        actionListener = listener;
    }

    public interface TradeActionListener {
        void onConfirmReceive(View view, TradeDetailModel item);

        void onCancelOrder(View view, TradeDetailModel item);

        void onDelayConfirmReceive(View view, TradeDetailModel item);

        void onCheckAll(View view, TradeDetailModel item);

        void onOpenUrl(Context context, String url);
    }
}
