/*
 * Holds one SKU row: its id, stock, normalised property key and price. It also carries the lists
 * of prices and mapped prices that SkuManager fills for merged items. The GoodsSkuModel
 * constructor sets only the single-value fields and leaves prices and mapPrices null.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.goods.GoodsSkuModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SkuItem implements Cloneable {
    public String skuId;
    public int quantity;
    public String propertiesKey;
    public double price;
    public List<Double> prices;

    public double mapPrice;
    public List<Double> mapPrices;

    public SkuItem() {
    }

    public SkuItem(GoodsSkuModel sku, int dimensionCnt) throws IllegalArgumentException {
        this.skuId = sku.getSkuId();
        this.quantity = sku.getQuantity();
        this.propertiesKey = normalizeProperties(sku.getPropertiesName(), dimensionCnt);
        this.price = sku.getPrice();
    }

    /**
     * Matches each digits-colon-digits pair in a property string.
     */
    private static final Pattern PROPERTY_PATTERN = Pattern.compile("\\d+:\\d+");


    /**
     * 将属性串中的 id:id 对排序后用分号拼接
     */
    private static String normalizeProperties(String properties, int dimensionCnt) {
        List<String> properyList = new ArrayList<>(dimensionCnt);
        Matcher matcher = PROPERTY_PATTERN.matcher(properties);
        // For example, "2:20;1:10" becomes "1:10;2:20". The sort is by string, so "10:1" comes
        // before "2:5". Input with no pair is returned unchanged, and dimensionCnt only sizes the
        // list.
        if (matcher.find()) {
            int len = (int) (properties.length() * .6);
            StringBuilder builder = new StringBuilder(len);
            do {
                properyList.add(matcher.group());
            }
            while (matcher.find());

            Collections.sort(properyList);
            for (int i = 0, cnt = properyList.size(); i < cnt; ++i) {
                if (i > 0) {
                    builder.append(";");
                }
                builder.append(properyList.get(i));
            }
            properties = builder.toString();
        }

        return properties;
    }
}
