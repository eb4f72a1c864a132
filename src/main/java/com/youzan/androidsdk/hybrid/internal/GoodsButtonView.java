/*
 * Shows the goods page's buy bar: a price, a hint that fills the middle, and a group of
 * add-to-cart and buy buttons. setGoods sets the price and runs SaleStatusController on this bar
 * with the goods. The setters below are the switches for showing, enabling and styling the parts.
 * setSkuDialog wires the buttons to open the SKU panel in the matching state, and setPreview stops
 * them taking taps.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.model.goods.GoodsDetailModel;

/**
 * The goods page's buy bar: the price and the add-to-cart and buy buttons while the goods is on
 * sale, else a hint (sold out, off shelf, invalid, or the countdown to its listing).
 */
public class GoodsButtonView extends LinearLayout {
    /**
     * Price text.
     */
    private final TextView priceView;
    /**
     * State or countdown text.
     */
    private final TextView hintView;
    /**
     * The group holding both buttons, hidden as a whole by setSaleInfoVisible.
     */
    private final LinearLayout saleInfo;
    private final TextView cartButton;
    private final TextView buyButton;

    public GoodsButtonView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        priceView = new TextView(context);
        priceView.setTextColor(UiHelper.Colors.RED_ORANGE);
        priceView.setTextSize(18);
        priceView.setPadding(UiHelper.Dimens.FIFTEEN_DP, 0, UiHelper.Dimens.FIFTEEN_DP, 0);
        addView(priceView);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        // Weight 1 lets the hint take all the room between the price and the buttons.
        addView(hintView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // createButton adds into saleInfo, so saleInfo must exist before the buttons are made.
        saleInfo = new LinearLayout(context);
        cartButton = createButton(context, R.string.yzappsdk_sku_add_cart, UiHelper.Colors.ORANGE);
        buyButton = createButton(context, R.string.yzappsdk_sku_buy_now, UiHelper.Colors.RED_ORANGE);
        addView(saleInfo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private TextView createButton(Context context, int text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // A fill in the button's color with a stroke of width 0.
        button.setBackgroundDrawable(UiHelper.Drawables.createStrokedFilledRect(0, color, color));
        button.setPadding(UiHelper.Dimens.FIFTEEN_DP, 0, UiHelper.Dimens.FIFTEEN_DP, 0);
        saleInfo.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    /**
     * Shows the goods' price and the state of its sale.
     */
    public void setGoods(GoodsDetailModel goods, String price) {
        priceView.setText(price);
        // A new controller is made on each call, so the sale state is worked out afresh from the
        // goods given.
        new SaleStatusController(this, false, goods).refresh();
    }

    /**
     * The buttons open the goods' SKU panel, to add to the cart or to buy.
     */
    public void setSkuDialog(final SkuDialog dialog) {
        cartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons do not buy anything themselves; they set the panel's state to add to
                // the cart or to buy.
                dialog.setButtonState(SkuPanel.STATE_ADD_CART);
            }
        });
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setButtonState(SkuPanel.STATE_BUY_NOW);
            }
        });
    }

    /**
     * A preview's buttons take no taps.
     */
    public void setPreview(boolean preview) {
        // The listeners stay attached; only clickability changes, and it is separate from
        // setEnableBuyGoods's enabled state.
        cartButton.setClickable(!preview);
        buyButton.setClickable(!preview);
    }

    public void setPreviewStyle(boolean preview) {
        // A preview's bar is light gray instead of white.
        setBackgroundColor(preview ? UiHelper.Colors.LIGHT_GRAY : Color.WHITE);
    }

    public void setSaleInfoVisible(boolean visible) {
        saleInfo.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPriceVisible(boolean visible) {
        priceView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEnableBuyGoods(boolean enable) {
        // Enabled state changes both buttons together.
        cartButton.setEnabled(enable);
        buyButton.setEnabled(enable);
    }

    public void setHintVisible(boolean visible) {
        hintView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A state's hint is dark; a countdown's stands out.
     */
    public void setEnableStatus(boolean enable) {
        hintView.setTextColor(enable ? UiHelper.Colors.DARK_GRAY : UiHelper.Colors.RED_ORANGE);
    }

    public void setHintDesc(String desc) {
        hintView.setText(desc);
    }
}
