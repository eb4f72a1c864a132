/*
 * Turns a PromotionModel into a list of PromotionInfo entries plus a set of short display tags.
 * parse gathers order-level promotions, then the item promotion, then the points-exchange
 * promotion. Each one is converted through createPromotion, which sets URL, rule text and flags by
 * type id and adds tags as a side effect. After the list is built, the parser records the URL of
 * the first entry whose isNormal is false. State persists between calls: tags accumulate across
 * parses, and promotions is replaced only when the new list is non-empty.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.text.TextUtils;

import com.youzan.androidsdk.model.ump.PromotionItemModel;
import com.youzan.androidsdk.model.ump.PromotionModel;
import com.youzan.androidsdk.model.ump.PromotionOrderModel;
import com.youzan.androidsdk.model.ump.PromotionPointsExchangeModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PromotionParser {

    private static final int TYPE_RETURN_RULE = 2;
    private static final int TYPE_10 = 10;
    private static final int TYPE_11 = 11;
    private static final int TYPE_FULL_REDUCTION = 101; // 满减
    private static final int TYPE_CASH_BACK = 102; // 返现
    private static final int TYPE_FREE_POSTAGE = 3;
    private static final int TYPE_TIME_LIMITED = 4;
    private static final int TYPE_SECKILL = 6; // 秒杀
    private static final int TYPE_5 = 5;
    private static final int TYPE_7 = 7;


    private static final String RETURN_RULE_TEXT =
            "1、通过【微信支付】付款，返现金额将通过 【微信退款】发放，请注意查收；\n" +
                    "2、通过【银行卡】付款，返现金额将在3天内，原路发放至银行卡账户；\n" +
                    "3、最高返现金额不超过您的现金支付金额；\n" +
                    "4、如订单使用红包，返现金额将扣除相应比例的红包金额（红包作废）；";
    private static final String FULL_REDUCTION_TAG = "满减";
    private static final String CASH_BACK_TAG = "返现";
    private static final String FREE_POSTAGE_TAG = "包邮";
    private static final String GIFT_TAG = "赠";
    private static final String SECKILL_URL_PREFIX = "https://h5.shop.example/v2/seckill/";

    /**
     * Holds the last non-empty list built by buildPromotions and is null until one has been built.
     */
    private List<PromotionInfo> promotions;
    private List<String> tags;

    /**
     * Starts true, is set true again when a parse yields no entries, and becomes false once a list
     * contains an entry with isNormal false.
     */
    private Boolean noPromotion = true;
    private String currentUrl;

    /**
     * These four fields mirror the item-level promotion and are overwritten only when the model
     * has one; otherwise they keep the previous parse's values.
     */
    private String promotionName;
    private String promotionId;
    private String promotionAlias;
    private int promotionTypeId;


    public void parse(PromotionModel promotionModel, final String goodsDetailUrl) {
        buildPromotions(promotionModel, goodsDetailUrl);
    }

    private void buildPromotions(PromotionModel promotionModel, final String goodsDetailUrl) {
        List<PromotionInfo> promotions = new ArrayList<>();
        List<PromotionOrderModel> orderPromotions = promotionModel.getOrderPromotions();
        if (orderPromotions != null && orderPromotions.size() > 0) {
            for (PromotionOrderModel promotion : orderPromotions) {
                PromotionInfo promotionInfo = createPromotion(promotion.getPromotionTypeId(),
                        promotion.getPromotionName(),
                        promotion.getDesc(),
                        promotion.getStartDate(),
                        promotion.getEndDate(),
                        goodsDetailUrl,
                        null
                );
                promotions.add(promotionInfo);
            }
        }

        PromotionItemModel promotionItemModel = promotionModel.getItemPromotion();
        if (promotionItemModel != null) {
            // Stores the item promotion's identity fields before conversion. This is the only
            // source that passes an alias, which createPromotion uses for the seckill URL.
            saveItemPromotion(promotionItemModel);
            PromotionInfo promotionInfo = createPromotion(promotionItemModel.getPromotionTypeId(),
                    promotionItemModel.getPromotionName(),
                    promotionItemModel.getDesc(),
                    promotionItemModel.getStartDate(),
                    promotionItemModel.getEndDate(),
                    goodsDetailUrl,
                    promotionItemModel.getPromotionAlias()
            );
            promotions.add(promotionInfo);
        }
        PromotionPointsExchangeModel pointsExchangeModel = promotionModel.getGoodsPoints();

        if (pointsExchangeModel != null) {
            // A null desc is passed here, so addTagFromText derives no tag for this entry.
            PromotionInfo promotionInfo = createPromotion(pointsExchangeModel.getPromotionTypeId(),
                    pointsExchangeModel.getPromotionName(),
                    null,
                    pointsExchangeModel.getStartDate(),
                    pointsExchangeModel.getEndDate(),
                    goodsDetailUrl,
                    null
            );
            promotions.add(promotionInfo);
        }

        if (promotions.size() > 0) {
            this.promotions = promotions;
            // Picks the first entry whose isNormal is false. For example, with a full-reduction
            // entry followed by a seckill entry, currentUrl becomes the seckill URL. If every
            // entry is normal, noPromotion and currentUrl keep their earlier values.
            for (PromotionInfo promotionInfo : promotions) {
                if (!promotionInfo.isNormal) {
                    noPromotion = false;
                    currentUrl = promotionInfo.url;
                    break;
                }
            }
        } else {
            noPromotion = true;
            currentUrl = null;
        }
    }

    private void saveItemPromotion(PromotionItemModel promotionItemModel) {
        promotionName = promotionItemModel.getPromotionName();
        promotionId = promotionItemModel.getPromotionId();
        promotionTypeId = promotionItemModel.getPromotionTypeId();
        promotionAlias = promotionItemModel.getPromotionAlias();
    }

    private PromotionInfo createPromotion(int type, String name, String desc, String startDate, String endDate, String goodsDetailUrl,
                                          String promotionAlias) {
        // Every entry starts with the goods detail URL; only the seckill case replaces it.
        PromotionInfo promotionInfo = new PromotionInfo();
        promotionInfo.isNormal = true;
        promotionInfo.desc = desc;
        promotionInfo.name = name;
        promotionInfo.url = goodsDetailUrl;

        // isDiscounted becomes the final isNormal at the end, overriding any isNormal assignment
        // made inside the switch.
        boolean isDiscounted = false;
        switch (type) {
            case TYPE_TIME_LIMITED:
                Date now = new Date();
                Date startTime = parseDate(startDate);
                Date endTime = parseDate(endDate);
                // only a running time-limited promotion counts as special
                if (startTime == null || endTime == null || now.compareTo(startTime) < 0 ||
                        !now.before(endTime)) {
                    // Example: with a start two days ago and an end tomorrow, isDiscounted stays
                    // false, so the entry ends with isNormal false. A missing or unparsable date,
                    // or a window not yet started or already ended, sets it true.
                    isDiscounted = true;
                }
                promotionInfo.hasRule = false;
                break;
            case TYPE_CASH_BACK:
                isDiscounted = true;
                promotionInfo.hasRule = true;
                addTag(CASH_BACK_TAG);
                // The rule text is the date range and description followed by the fixed
                // return-rule paragraph; String.format prints a null argument as the text null.
                promotionInfo.rule = String.format("活动规则: %s至%s期间, 在本店%s;\n",
                        startDate, endDate, desc) + RETURN_RULE_TEXT;
                break;
            case TYPE_10:
                isDiscounted = true;
                promotionInfo.hasRule = false;
                break;
            case TYPE_11:
                isDiscounted = true;
                promotionInfo.hasRule = false;
                break;
            case TYPE_FULL_REDUCTION:
                isDiscounted = true;
                promotionInfo.hasRule = true;
                addTag(FULL_REDUCTION_TAG);
                // After the full-reduction tag, at most one extra tag comes from the description,
                // and free postage wins over gift when both words appear.
                addTagFromText(desc);
                promotionInfo.rule = String.format("活动规则: %s至%s期间, 在本店%s.",
                        startDate, endDate, desc
                );
                break;
            case TYPE_FREE_POSTAGE:
                promotionInfo.isNormal = false;
                promotionInfo.hasRule = false;
                break;
            case TYPE_RETURN_RULE:
                isDiscounted = true;
                promotionInfo.hasRule = true;
                promotionInfo.rule = String.format("活动规则: %s至%s期间, 在本店%s;\n",
                        startDate, endDate, desc) + RETURN_RULE_TEXT;
                break;
            case TYPE_SECKILL:
                promotionInfo.isNormal = false;
                promotionInfo.hasRule = false;
                // The seckill URL is built only when a goods detail URL was given, from the fixed
                // prefix plus the alias argument.
                if (!TextUtils.isEmpty(goodsDetailUrl)){
                    promotionInfo.url = SECKILL_URL_PREFIX + promotionAlias;
                }
                break;
            case TYPE_5:
            case TYPE_7:
            // Types 5 and 7 share the default branch with any unknown type: no rule, and
            // isDiscounted false.
            default:
                isDiscounted = false;
                promotionInfo.hasRule = false;
                break;
        }

        promotionInfo.isNormal = isDiscounted;
        return promotionInfo;
    }

    private void addTagFromText(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            if (desc.contains(FREE_POSTAGE_TAG)) {
                addTag(FREE_POSTAGE_TAG);
            } else if (desc.contains(GIFT_TAG)) {
                addTag(GIFT_TAG);
            }
        }
    }

    private void addTag(String tag) {
        // The list is created lazily, so getTags returns null until a cash-back or full-reduction
        // entry is parsed. Duplicates are dropped, and first-seen order is kept.
        if (tags == null) {
            tags = new ArrayList<>();
        }

        if (!tags.contains(tag)) {
            tags.add(tag);
        }
    }

    private Date parseDate(String date) {
        Date d = null;
        try {
            // A null or malformed date makes parse throw, and the catch turns that into null,
            // which the time-limited case treats like a window that is not running.
            d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(
                    date);
        } catch (Exception e) {
            // unparsable dates yield null
        }
        return d;
    }

    public List<PromotionInfo> getPromotions() {
        return promotions;
    }

    public boolean hasDiscount() {
        if (promotions != null && promotions.size() > 0) {
            for (PromotionInfo promotion : promotions) {
                // Only entries with rule text count, meaning the cash-back, full-reduction and
                // return-rule types; a null or empty list gives false.
                if (promotion.hasRule) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public Boolean getNoPromotion() {
        return noPromotion;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionAlias() {
        return promotionAlias;
    }

    public int getPromotionTypeId() {
        return promotionTypeId;
    }

    public List<String> getTags() {
        return tags;
    }
}
