/*
 * Fills cart rows for BaseModelAdapter. createView builds the row's children, and bindView reads
 * them back by index, so the two must stay in step. A row has a pick box only when a listener was
 * given. The picked set is read here to restore each box, and changes are reported through the
 * listener.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;
import com.youzan.androidsdk.hybrid.image.ImageStub;
import com.youzan.androidsdk.model.trade.TradeCartGoodsModel;

import java.util.Set;

/**
 * Cart rows: a pick box (for goods that can be bought), the picture, title, SKU, price and
 * number; goods that can't be bought are faded.
 */
public class CartGoodsAdapter extends BaseModelAdapter<TradeCartGoodsModel, LinearLayout> {

    /**
     * Called with the goods and the new checked state each time the user changes a row's box.
     */
    public interface OnPickListener {
        void onPicked(TradeCartGoodsModel goods, boolean picked);
    }

    /**
     * Held by reference and only read here, so whoever owns it must keep it in step with the
     * onPicked calls.
     */
    private final Set<TradeCartGoodsModel> picked;
    private final OnPickListener listener;

    /**
     * Without a listener the rows have no pick box.
     */
    public CartGoodsAdapter(Set<TradeCartGoodsModel> picked, OnPickListener listener) {
        this.picked = picked;
        this.listener = listener;
    }

    @Override
    public LinearLayout createView(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(UiHelper.Dimens.EIGHT_DP, UiHelper.Dimens.EIGHT_DP, UiHelper.Dimens.EIGHT_DP, UiHelper.Dimens.EIGHT_DP);
        // A pick box shifts every later child by one index, and bindView counts the same way;
        // without a listener the whole row is faded instead.
        if (listener != null) {
            PickCheckBox box = new PickCheckBox(context);
            box.setButtonDrawable(UiHelper.Drawables.createCheckedIcon(context));
            row.addView(box);
        } else {
            row.setAlpha(0.5f);
        }
        // A 60dp square picture slot.
        int size = UiHelper.Dimens.dpToPx(60);
        row.addView(new ImageStub(context), new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(UiHelper.Dimens.EIGHT_DP, 0, 0, 0);
        // Three lines filled by bindView: title, SKU, then price with count.
        for (int i = 0; i < 3; i++) {
            texts.addView(new TextView(context));
        }
        row.addView(texts);
        return row;
    }

    @Override
    public void bindView(Context context, LinearLayout row, int position, final TradeCartGoodsModel goods) {
        // The index of the next child; it starts after the box when rows have one.
        int child = 0;
        if (listener != null) {
            PickCheckBox box = (PickCheckBox) row.getChildAt(child++);
            box.setPicked(picked.contains(goods), false);
            // A new listener on every bind captures this row's goods, so a recycled row never
            // reports the goods it showed before.
            box.setOnPickedListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    listener.onPicked(goods, checked);
                }
            });
        }
        ((ImageStub) row.getChildAt(child++)).setImageURI(goods.getImageUrl());
        // The pay price is divided by 100.0 before formatting: 1990 gives 19.9, shown with the
        // goods' count.
        LinearLayout texts = (LinearLayout) row.getChildAt(child);
        ((TextView) texts.getChildAt(0)).setText(goods.getTitle());
        ((TextView) texts.getChildAt(1)).setText(goods.getSku());
        ((TextView) texts.getChildAt(2)).setText(context.getResources().getString(R.string.yzappsdk_cart_goods_price,
                goods.getPayPrice() / 100.0, goods.getNum()));
    }
}
