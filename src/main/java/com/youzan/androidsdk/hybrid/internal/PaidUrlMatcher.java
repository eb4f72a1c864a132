/*
 * Supplies the URL patterns for paid-order pages and classifies a paid model's order by its
 * numeric state.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.model.trade.TradePaidModel;

import java.util.regex.Pattern;

public class PaidUrlMatcher extends UrlPatternBase {
    @Override
    public Pattern[] getUrlPatterns() {
        // Each pattern captures the order_no value, word characters only, in group 1; a v2 URL
        // also matches the second pattern because its path ends with the same text.
        return new Pattern[]{PAID_URL_V2_PATTERN, PAID_URL_PATTERN};
    }

    public static boolean isOrderCompleted(TradePaidModel tradePaidModel) {
        // Completed means a state above 3 and shipped means exactly 3; state 4 is completed but
        // not shipped, and a missing order is neither.
        return tradePaidModel.getOrder() != null && tradePaidModel.getOrder().getOrderState() > 3;
    }

    public static boolean isOrderShipped(TradePaidModel tradePaidModel) {
        return tradePaidModel.getOrder() != null && tradePaidModel.getOrder().getOrderState() == 3;
    }

    private static final Pattern PAID_URL_V2_PATTERN =
            Pattern.compile("(?<=v2\\/trade\\/order\\/paid\\?).*order_no=(\\w+)");


    private static final Pattern PAID_URL_PATTERN =
            Pattern.compile("(?<=trade\\/order\\/paid\\?).*order_no=(\\w+)");
}
