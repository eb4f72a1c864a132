package com.youzan.androidsdk.model.goods;

/**
 * One SKU of a goods; propertiesName holds its values as "k_id:v_id" pairs.
 */
public class GoodsSkuModel {

    private String skuId;
    private double price;
    private int quantity;
    /**
     * Its pairs have the same "keyId:valueId" form as the keys the SKU panel builds.
     */
    private String propertiesName;

    public String getSkuId() {
        return skuId;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPropertiesName() {
        return propertiesName;
    }
}
