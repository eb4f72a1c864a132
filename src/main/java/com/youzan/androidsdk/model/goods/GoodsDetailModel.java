/*
 * Holds the goods record that the item query parses with Gson and offers only getters. The SKU
 * tree is kept as a raw JSON tree and handed out as text.
 */
package com.youzan.androidsdk.model.goods;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * A goods as the shop API gives it. Times are in seconds; skuTree is the goods' SKU dimensions
 * (a JSON array of {"k_id", "k", "values": {value id: name}}).
 */
public class GoodsDetailModel {

    private String kdtId;
    private String numIid;
    private String detailUrl;
    private int itemType;
    private List<GoodsImageModel> itemImgs;
    private String title;
    private int num;
    private int soldNum;
    private int postType;
    private String postFee;
    private String deliveryTemplateFee;
    private String originPrice;
    /**
     * Price is parsed as a double, while originPrice and both fee fields stay strings as they
     * arrive.
     */
    private double price;
    private List<GoodsSkuModel> skus;
    /**
     * Kept as a JsonElement, so the SKU tree parses whatever its nested shape is; getSkuTree turns
     * it back into text.
     */
    private JsonElement skuTree;
    private boolean listing;
    private long autoListingTime;
    private long itemValidityStart;
    private long itemValidityEnd;
    private String desc;
    private String picThumbUrl;
    private int buyQuota;
    /**
     * Stays null when the answer has no messages field, as do the other lists here; check it
     * before iterating.
     */
    private List<GoodsMessageModel> messages;

    public String getKdtId() {
        return kdtId;
    }

    public String getNumIid() {
        return numIid;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getItemType() {
        return itemType;
    }

    public List<GoodsImageModel> getItemImgs() {
        return itemImgs;
    }

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public int getPostType() {
        return postType;
    }

    public String getPostFee() {
        return postFee;
    }

    public String getDeliveryTemplateFee() {
        return deliveryTemplateFee;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public double getPrice() {
        return price;
    }

    public List<GoodsSkuModel> getSkus() {
        return skus;
    }

    public String getSkuTree() {
        // Returns the compact JSON text of the tree, or null when the answer had no skuTree; each
        // call serialises the tree again.
        return skuTree == null ? null : skuTree.toString();
    }

    public boolean isListing() {
        return listing;
    }

    public long getAutoListingTime() {
        return autoListingTime;
    }

    public long getItemValidityStart() {
        return itemValidityStart;
    }

    public long getItemValidityEnd() {
        return itemValidityEnd;
    }

    /**
     * The goods' description, as HTML.
     */
    public String getDesc() {
        return desc;
    }

    public String getPicThumbUrl() {
        return picThumbUrl;
    }

    /**
     * The most that one buyer may buy; 0 for no limit.
     */
    public int getBuyQuota() {
        return buyQuota;
    }

    public List<GoodsMessageModel> getMessages() {
        return messages;
    }
}
