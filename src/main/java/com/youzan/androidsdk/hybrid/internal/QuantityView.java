/*
 * Stepper for the number to buy: a stock text that takes the spare width, then minus, count and
 * plus cells. The count stays between 1 and max(), which is the lower of the quota and the SKU
 * stock when a quota is set, else the SKU stock. refresh clamps the count and updates the texts
 * and which buttons are enabled. The setters only store values, so the owner must call refresh or
 * reset afterwards.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

/**
 * The number to buy: a stepper held between 1 and the chosen SKU's stock, and the buy quota when
 * the goods has one.
 */
final class QuantityView extends LinearLayout implements View.OnClickListener {
    private final TextView stockView;
    private final TextView minusView;
    private final TextView countView;
    private final TextView plusView;
    private int quota;
    private int goodsQuantity;
    private int skuQuantity;
    private int count = 1;

    public QuantityView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(0, UiHelper.Dimens.EIGHT_DP, 0, UiHelper.Dimens.EIGHT_DP);
        stockView = new TextView(context);
        addView(stockView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        minusView = createButton(context, "-");
        // The count cell is built like the buttons and has the same click listener; tapping it
        // only refreshes.
        countView = createButton(context, "1");
        plusView = createButton(context, "+");
    }

    private TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(UiHelper.Dimens.dpToPx(36));
        button.setBackgroundDrawable(UiHelper.Drawables.createStrokedRect(0, UiHelper.Colors.GRAY));
        button.setOnClickListener(this);
        addView(button);
        return button;
    }

    public void setQuotaCount(int quota) {
        this.quota = quota;
    }

    public void setGoodsQuantity(int quantity) {
        goodsQuantity = quantity;
        // The goods stock is also the starting SKU stock until a SKU is chosen; reset goes back to
        // it.
        skuQuantity = quantity;
    }

    public void setSkuQuantity(int quantity) {
        skuQuantity = quantity;
    }

    /**
     * The number chosen.
     */
    public int getSkuQuantity() {
        return count;
    }

    private int max() {
        // A quota of 5 with stock 3 gives 3; quota 0 (none) with stock 8 gives 8.
        return quota > 0 ? Math.min(quota, skuQuantity) : skuQuantity;
    }

    public void refresh() {
        // Count 7 with max 3 becomes 3. With max 0 (no stock) the count is still 1, and plus is
        // disabled because 1 < 0 is false.
        count = Math.max(1, Math.min(count, max()));
        countView.setText(String.valueOf(count));
        stockView.setText(getResources().getString(R.string.yzappsdk_sku_quantity, skuQuantity));
        minusView.setEnabled(count > 1);
        plusView.setEnabled(count < max());
    }

    public void reset() {
        count = 1;
        skuQuantity = goodsQuantity;
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v == minusView && count > 1) {
            count--;
        } else if (v == plusView && count < max()) {
            count++;
        }
        refresh();
    }
}
