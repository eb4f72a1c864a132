/*
 * Price text helpers: extractNumber pulls the first number out of a string, formatPostFee turns a
 * postage value into display text, and buildCartUrl appends a shop id to a fixed cart URL prefix.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

import com.youzan.androidsdk.hybrid.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PriceUtils {
    private static final Pattern NUMBER_PATTERN = Pattern.compile("[-+]?[0-9]*\\.?[0-9]+");
    private static final String CART_URL_PREFIX = "https://h5.shop.example/v2/trade/cart?kdt_id=";

    /**
     * Returns the first signed decimal in src, or null when src is null, contains no number, or
     * the number equals zero; for example "from 12.50 each" gives "12.50", while "0.00" gives
     * null.
     */
    public static String extractNumber(String src) {
        String price = null;
        if (src != null) {
            Matcher matcher = NUMBER_PATTERN.matcher(src);
            if (matcher.find()) {
                price = matcher.group();
                try {
                    if (Double.valueOf(price) == 0) price = null;
                } catch (NumberFormatException ignore) {
                }
            }
        }
        return price;
    }

    /**
     * Zero gives the free-postage string, and a positive value gives the currency-prefix text (for
     * example "8" fills the prefix resource with "8"); a negative, non-numeric or null value is
     * returned unchanged.
     */
    public static String formatPostFee(Context context, String postFee) {
        try {
            if (postFee != null) {
                double fee = Double.valueOf(postFee);
                if (fee == 0) {
                    return context.getResources().getString(R.string.yzappsdk_basic_post_free);
                } else if (fee > 0) {
                    return context.getResources().getString(R.string.yzappsdk_basic_prefix_rmb, postFee);
                } else {
                    return postFee;
                }
            } else {
                return postFee;
            }
        } catch (NumberFormatException e) {
            return postFee;
        }
    }

    public static String buildCartUrl(String kdtId) {
        return CART_URL_PREFIX + kdtId;
    }
}
