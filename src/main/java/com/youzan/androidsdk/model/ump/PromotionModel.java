package com.youzan.androidsdk.model.ump;

import java.util.List;

/**
 * The promotions that apply to a goods: its own, the order-wide ones and a points exchange.
 */
public class PromotionModel {

    /**
     * Each of the three is null when the goods has none of that kind, and orderPromotions is null
     * rather than empty.
     */
    private PromotionItemModel itemPromotion;
    private List<PromotionOrderModel> orderPromotions;
    private PromotionPointsExchangeModel goodsPoints;

    public PromotionItemModel getItemPromotion() {
        return itemPromotion;
    }

    public List<PromotionOrderModel> getOrderPromotions() {
        return orderPromotions;
    }

    public PromotionPointsExchangeModel getGoodsPoints() {
        return goodsPoints;
    }
}
