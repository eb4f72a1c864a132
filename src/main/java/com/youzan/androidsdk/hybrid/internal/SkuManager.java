/*
 * Turns a goods SKU tree and SKU list into a lookup from property keys to SkuItem. prepare parses
 * the dimensions and keys each SKU by its sorted "id:id;id:id" properties. It then adds every
 * non-empty subset of each key, summing stock and collecting prices, so a partial selection finds
 * an aggregate item. findSku and getDimensions throw until prepare has produced a valid tree.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.text.TextUtils;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsSkuModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sku管理器
 */
public final class SkuManager {
    /* sku属性维度信息 */
    private List<SkuDimension> dimensions;
    /* sku key-value 映射表 */
    private Map<String, SkuItem> skuMap;
    private boolean hasSkuTree = true;
    private boolean hasMapPrice = false;
    private String[] dimensionNames;

    /**
     * Must match the ";" that SkuItem uses to join normalised properties, or stored keys would not
     * split or join back the same way.
     */
    static final String SEPARATOR = ";";

    private static String[] parseKey(String key) {
        // Sorted parts make the subsets built later come out in canonical order.
        String[] keys = key.split(SEPARATOR);
        Arrays.sort(keys);
        return keys;
    }

    /**
     * 将{@code keyList}中的属性值拼成{@code {key}}的形式
     */
    public static String joinKey(List<String> keyList) {
        String key = null;
        if (keyList != null && keyList.size() != 0) {
            Collections.sort(keyList);
            int size = keyList.size();
            StringBuilder builder = new StringBuilder(size << 1);
            for (int i = 0; i < size; ++i) {
                if (i > 0) {
                    builder.append(SEPARATOR);
                }
                builder.append(keyList.get(i));
            }
            key = builder.toString();
        }
        return key;
    }

    public SkuManager() {
    }

    public SkuManager(GoodsDetailModel goodsDetailModel) {
        prepare(goodsDetailModel, null);
    }

    @SuppressWarnings("unchecked")
    public void prepare(GoodsDetailModel goodsDetailModel, Map<String, Double> extra) {
        final String skuTree = goodsDetailModel.getSkuTree();
        dimensions = parseDimensions(skuTree);
        // Mapped prices are used only when the extra map is non-empty. Otherwise mergeSku leaves
        // mapPrices null, and updateMatchSku takes the range of the skus' own prices.
        hasMapPrice = extra != null && extra.size() > 0;
        if (dimensions != null && dimensions.size() > 0) {
            hasSkuTree = true;
            int times = 1;
            /* 统计所有属性值装入本地sku图，同时包含笛卡尔组合属性值 */
            for (SkuDimension dimension : dimensions) {
                // For example, three colours × two sizes gives 6 and an initial capacity of 18. A
                // dimension with no values makes it 0; the value only sizes the map.
                times *= dimension.values == null ? 0 : dimension.values.size();
            }
            skuMap = new HashMap<>(times * 3);
            Map<String, SkuItem> skus = buildSkuMap(goodsDetailModel.getSkus(), dimensions.size(), extra);
            // With no SKUs the map stays empty, so every lookup returns null rather than throwing.
            if (skus != null && skus.size() > 0) {
                addCombinations(skus);
            }
        } else {
            // An empty or unparsable sku tree clears skuMap and dimensionNames, so findSku will
            // throw IllegalStateException.
            hasSkuTree = false;
            skuMap = null;
            dimensionNames = null;
        }
    }

    /**
     * 获得商品{@code sku_tree}中的维度信息
     *
     * @return SKU属性维度信息
     * @throws IllegalStateException 如果方法{@link #prepare(GoodsDetailModel, Map)}
     *                               没有被调用执行{@code IllegalStateException}
     */
    public List<SkuDimension> getDimensions() {
        if (dimensions == null) {
            throw new IllegalStateException(
                    "call \"prepare(List<GoodsSkuModel>)\" before  invoking getDimensions method");
        }
        return dimensions;
    }

    /**
     * 根据属性键查找对应商品{@code sku}
     *
     * @param propertiesKey sku的属性键
     * @return 若存在对应的sku则返回{@link SkuItem}而不为空，否则返回空
     * @throws IllegalStateException 如果方法{@link #prepare(GoodsDetailModel, Map)}
     *                               没有被调用执行{@code IllegalStateException}
     */
    public SkuItem findSku(String propertiesKey) {
        if (skuMap == null) {
            throw new IllegalStateException(
                    "call \"prepare(List<GoodsSkuModel>)\" before  invoking searching method");
        }
        return propertiesKey != null ? skuMap.get(propertiesKey) : null;
    }

    /**
     * 根据子属性值确定sku
     */
    public SkuItem findSkuByValues(List<String> propertiesValues) {
        // The values must be the same "id:id" strings that make up stored keys. Their order does
        // not matter, since joinKey sorts them.
        return findSku(joinKey(propertiesValues));
    }

    /**
     * 根据所有属性值的子集，添加所有所有可能的组合，如规格有{@code A}、{@code B}、{@code C}三个维度的属性，
     * 其值域分别是 {@code a1,a2,a3}、{@code b1,b2,b3}、{@code c1,c2,c3}，则会针对所有子集构建笛卡尔组合
     * <ul>
     * <li>{@code a1;b1;c1;}</li>
     * <li>{@code a1;b1;}</li>
     * <li>{@code a1;c1;}</li>
     * <li>{@code a1;}</li>
     * <li>{@code b1;c1;}</li>
     * <li>{@code b1;}</li>
     * <li>{@code c1;}</li>
     * </ul>
     * <p/>
     * 依此类推所有的{@code A}、{@code B}、{@code C}子集的情况
     */
    private void addCombinations(Map<String, SkuItem> skus) {
        // Each full SKU is merged under every non-empty subset of its parts, so a key like "1:10"
        // sums every SKU that contains it.
        for (Map.Entry<String, SkuItem> entry : skus.entrySet()) {
            String key = entry.getKey();
            SkuItem sku = entry.getValue();
            List<String> subSetList = buildCombinations(parseKey(key));
            int cnt = subSetList.size();
            for (int i = 0; i < cnt; ++i) {
                mergeSku(subSetList.get(i), sku);
            }
        }
    }

    /**
     * For example, SKUs "1:10;2:20" (stock 3, price 5) and "1:10;2:21" (stock 2, price 8) both
     * reach "1:10", giving stock 5 and prices [5, 8]. skuId and price on a shared key come from
     * whichever SKU the map iterates first.
     */
    private void mergeSku(String key, SkuItem otherSku) {
        SkuItem item = skuMap.get(key);
        if (item != null) {
            item.quantity += otherSku.quantity;
            item.prices.add(otherSku.price);
            if (hasMapPrice) {
                item.mapPrices.add(otherSku.mapPrice);
            }
        } else {
            item = new SkuItem();
            item.skuId = otherSku.skuId;
            item.quantity = otherSku.quantity;
            item.propertiesKey = key;
            item.price = otherSku.price;
            item.prices = new ArrayList<>();
            item.prices.add(otherSku.price);
            if (hasMapPrice) {
                item.mapPrice = otherSku.mapPrice;
                item.mapPrices = new ArrayList<>();
                item.mapPrices.add(otherSku.mapPrice);
            }
            skuMap.put(key, item);

        }
    }

    private List<String> buildCombinations(String[] keys) {
        List<String> combinationList = new ArrayList<>();
        if (keys != null && keys.length > 0) {
            final int size = keys.length;
            // Each i from 1 to 2^n − 1 is a bitmask choosing parts. For ["1:10","2:20"]: i=1 gives
            // "1:10", i=2 gives "2:20", i=3 gives "1:10;2:20".
            final int times = 1 << size;
            for (int i = 1; i < times; ++i) {
                List<String> keyList = new ArrayList<String>();
                for (int j = 0; j < size; ++j) {
                    if ((1 << j & i) > 0) {
                        keyList.add(keys[j]);
                    }
                }
                String key = joinKey(keyList);
                if (key != null) {
                    combinationList.add(key);
                }
            }
        }
        return combinationList;
    }

    private Map<String, SkuItem> buildSkuMap(List<GoodsSkuModel> skus,
                                             int propertySize, Map<String, Double> skuPrices) {
        Map<String, SkuItem> map = new HashMap<>(skus.size());
        for (GoodsSkuModel sku : skus) {
            SkuItem item = new SkuItem(sku, propertySize);
            if (skuPrices != null) {
                // Mapped prices are keyed by the SKU id as a string; a missing entry becomes 0. A
                // later SKU with the same property key replaces the earlier one.
                Double mapPrice = skuPrices.get(String.valueOf(sku.getSkuId()));
                item.mapPrice = mapPrice != null ? mapPrice : 0;
            }
            map.put(item.propertiesKey, item);
        }
        return map;
    }

    private List<SkuDimension> parseDimensions(String skuTree) {
        List<SkuDimension> dimension = null;
        if (!TextUtils.isEmpty(skuTree)) {
            try {
                List<SkuDimension> parsed = new LinkedList<>();
                JSONArray topArray = new JSONArray(skuTree);
                int length = topArray.length();
                // Names are stored in tree order as elements are parsed. On a JSON error the
                // method returns null, and prepare then clears the names.
                dimensionNames = new String[length];
                for (int i = 0; i < length; ++i) {
                    JSONObject obj = topArray.optJSONObject(i);
                    SkuDimension value = new SkuDimension(obj);
                    parsed.add(value);
                    dimensionNames[i] = value.keyName;
                }
                dimension = parsed;
            } catch (JSONException ex) {
            }
        }
        return dimension;
    }

    public boolean isSkuTreeValid() {
        return hasSkuTree;
    }

    public boolean hasMapPrice() {
        return hasMapPrice;
    }

    public String[] getDimensionNames() {
        return dimensionNames;
    }
}
