package com.youzan.androidsdk.model.ump;

/**
 * The goods' own promotion; its SKU ids and their promotion prices are comma-separated lists.
 */
public class PromotionItemModel extends PromotionOrderModel {

    /**
     * Position i in skuIdList goes with position i in skuPriceList, e.g. "1,2" with "9.90,8.80".
     */
    private String skuIdList;
    private String skuPriceList;
    private String promotionAlias;
    private String promotionId;

    public String getSkuIdList() {
        return skuIdList;
    }

    public String getSkuPriceList() {
        return skuPriceList;
    }

    public String getPromotionAlias() {
        return promotionAlias;
    }

    public String getPromotionId() {
        return promotionId;
    }
}
