/*
 * Works out the price ranges and postage text shown for a goods item. calculate runs four steps in
 * a fixed order: read the goods prices (one per SKU, or the single price), apply a promotion,
 * resolve the postage text, then compute the min/max ranges. When a promotion is present, it moves
 * the goods prices into the original collections and fills the current ones with promotion prices.
 * The getters return the instance's own lists and maps, not copies, and -1 marks a price that
 * could not be read.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.text.TextUtils;

import com.youzan.androidsdk.model.goods.GoodsDetailModel;
import com.youzan.androidsdk.model.goods.GoodsSkuModel;
import com.youzan.androidsdk.model.ump.PromotionItemModel;
import com.youzan.androidsdk.model.ump.PromotionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsPriceCalculator {
    private List<Double> originalPrices = new ArrayList<>();
    /**
     * Linked maps keep SKU ids in the order they were added.
     */
    private Map<String,Double> originalSkuPrices = new LinkedHashMap<>();

    private List<Double> currentPrices = new ArrayList<>();
    private Map<String,Double> currentSkuPrices = new LinkedHashMap<>();

    private String postFee;
    /**
     * Parsed from the goods' origin price text, or INVALID_PRICE when that text is missing or has
     * no number; it is the fallback for the original range.
     */
    private double originPrice;
    private double minOriginalPrice = 0;
    private double maxOriginalPrice = 0;
    private double minCurrentPrice = 0;
    private double maxCurrentPrice = 0;
    private boolean hasPromotion = false;
    private int postType = 1;
    private String displayText;

    private static final double INVALID_PRICE = -1;
    private static final int POST_TYPE_FIXED = 1;
    private static final int POST_TYPE_TEMPLATE = 2;
    private static final String FEE_SEPARATOR = ",";
    private static final Pattern PRICE_PATTERN = Pattern.compile("[-+]?[0-9]*\\.?[0-9]+");

    /**
     * collectPromotionPrices must run after collectGoodsPrices, because it copies the goods prices
     * into the original collections before overwriting the current ones.
     */
    public void calculate(GoodsDetailModel goods, PromotionModel promotionInfo) {
        collectGoodsPrices(goods);
        collectPromotionPrices(promotionInfo);
        resolvePostFee(goods);
        computePriceRanges();
    }

    /**
     * Type 1 and any unknown type use the goods' post fee as is; only type 2 tries the delivery
     * template fee first.
     */
    private void resolvePostFee(GoodsDetailModel goods) {
        postType = goods.getPostType();
        if (postType == POST_TYPE_FIXED) {
            postFee = goods.getPostFee();
        } else if (postType == POST_TYPE_TEMPLATE) {
            postFee = resolveFeeTemplate(goods.getDeliveryTemplateFee(), goods.getPostFee());
        } else {
            postFee = goods.getPostFee();
        }
    }

    private String resolveFeeTemplate(String paired, String fallback) {
        String resolved = fallback;
        if (!TextUtils.isEmpty(paired)) {
            // A comma-separated pair is shown as a range; a single value as is.
            String[] segments = paired.split(FEE_SEPARATOR, 2);
            if (segments.length >= 2) {
                resolved = formatPair(segments[0], segments[1]);
            } else if (segments.length >= 1) {
                resolved = segments[0];
            }
        }
        return resolved;
    }

    private void collectGoodsPrices(GoodsDetailModel goods) {
        if (goods == null) {
            return;
        }
        originPrice = parsePrice(goods.getOriginPrice());
        if (goods.getSkus() != null && goods.getSkus().size() > 0) {
            for (GoodsSkuModel sku : goods.getSkus()) {
                currentPrices.add(sku.getPrice());
                currentSkuPrices.put(sku.getSkuId(), sku.getPrice());
            }
        } else {
            // Without SKUs there is one current price, and the origin price is the only original
            // price, added only when it was readable.
            currentPrices.add(Double.valueOf(goods.getPrice()));
            if (originPrice != INVALID_PRICE) {
                originalPrices.add(originPrice);
            }
        }
    }

    private void collectPromotionPrices(PromotionModel promotionInfo) {
        hasPromotion = false;
        if (promotionInfo == null || promotionInfo.getItemPromotion() == null) {
            return;
        }
        PromotionItemModel itemPromotion = promotionInfo.getItemPromotion();
        String skuIds = itemPromotion.getSkuIdList();
        String prices = itemPromotion.getSkuPriceList();
        if (TextUtils.isEmpty(skuIds) || TextUtils.isEmpty(prices)) {
            return;
        }
        String[] idArray = skuIds.split(FEE_SEPARATOR);
        String[] priceArray = prices.split(FEE_SEPARATOR);
        // Ids and prices pair up by index, and any extra entries in the longer list are ignored.
        int length = Math.min(idArray.length, priceArray.length);
        // The goods prices become the original prices before the current collections are refilled
        // with promotion prices.
        originalSkuPrices.putAll(currentSkuPrices);
        originalPrices.addAll(currentPrices);
        currentSkuPrices.clear();
        currentPrices.clear();
        for (int i = 0; i < length; i++) {
            try {
                String skuId = idArray[i];
                double price = Double.valueOf(priceArray[i]);
                currentSkuPrices.put(skuId, price);
                currentPrices.add(price);
            } catch (NumberFormatException error) {
                // An unparsable price ends the loop but keeps the pairs already added: ids "a,b,c"
                // with prices "9.9,x" leave only a → 9.9.
                break;
            }
        }
        // The flag depends only on both lists being non-empty, not on how many pairs parsed.
        hasPromotion = true;
    }

    private void computePriceRanges() {
        double originalMin = originPrice;
        double originalMax = originPrice;
        // Only with a promotion does the original range come from the collected prices. Otherwise
        // both ends are originPrice, even for an item with several SKUs.
        if (!originalPrices.isEmpty() && hasPromotion) {
            originalMin = Collections.min(originalPrices);
            originalMax = Collections.max(originalPrices);
        }
        minOriginalPrice = originalMin;
        maxOriginalPrice = originalMax;

        minCurrentPrice = Collections.min(currentPrices);
        maxCurrentPrice = Collections.max(currentPrices);
    }

    public String getOriginalPriceRange() {
        return formatRange(minOriginalPrice, maxOriginalPrice);
    }

    public String getCurrentPriceRange() {
        return formatRange(minCurrentPrice, maxCurrentPrice);
    }

    public Map<String, Double> getCurrentSkuPrices() {
        return currentSkuPrices;
    }

    public Map<String, Double> getOriginalSkuPrices() {
        return originalSkuPrices;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public List<Double> getCurrentPrices() {
        return currentPrices;
    }

    public List<Double> getOriginalPrices() {
        return originalPrices;
    }

    public String getPostFee() {
        return postFee;
    }

    /**
     * Takes the first numeric run in the text, e.g. "from 12.50 up" → 12.5. Null, empty or
     * digit-free text gives INVALID_PRICE.
     */
    private static double parsePrice(String text) {
        double value = INVALID_PRICE;
        if (text == null || TextUtils.isEmpty(text)) {
            return value;
        }
        Matcher matcher = PRICE_PATTERN.matcher(text);
        while (matcher.find()) {
            String digits = matcher.group();
            try {
                value = Double.valueOf(digits);
            } catch (NumberFormatException error) {
                return value;
            }
            break;
        }
        return value;
    }

    /**
     * Returns null if either end is INVALID_PRICE. Otherwise the ends are ordered, so (20, 12.5)
     * becomes "12.50 - 20.00".
     */
    private String formatRange(double first, double second) {
        String result = null;
        if (first != INVALID_PRICE && second != INVALID_PRICE) {
            if (first == second) {
                // Equal ends are printed with String.valueOf, so 12.5 shows as "12.5" without
                // fixed decimals.
                result = String.valueOf(second);
            } else {
                if (first > second) {
                    double temp = first;
                    first = second;
                    second = temp;
                }
                String pattern = "%.02f - %.02f";
                // The default locale decides the decimal separator, e.g. a comma in some locales.
                result = String.format(Locale.getDefault(), pattern, first, second);
            }
        }
        return result;
    }

    /**
     * Joins the two raw texts without parsing them as numbers.
     */
    private String formatPair(String left, String right) {
        String pattern = "%s - %s";
        return String.format(Locale.getDefault(), pattern, left, right);
    }


    public boolean hasPromotion() {
        return hasPromotion;
    }
}
