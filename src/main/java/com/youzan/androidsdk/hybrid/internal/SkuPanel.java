/*
 * Declares the SKU panel operations and the button state codes that setButtonState switches on.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SkuPanel {
    int STATE_NONE = 0;
    int STATE_GO_NEXT = 1;
    int STATE_ADD_CART = 2;
    int STATE_BUY_NOW = 3;

    /**
     * Source-only marker for state parameters; it lists no allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StepStatus {
    }

    void setData(GoodsDetailModel goodsDetailModel, SkuManager manager, PromotionParser promotionParser, GoodsPriceCalculator calculator, boolean hideAddCart);

    void reset();

    void setButtonState(@StepStatus int status);

    SkuItem getMatchSkuItem();

    String getSelectedDesc();

    String[] getUnselectedDimen();
}
