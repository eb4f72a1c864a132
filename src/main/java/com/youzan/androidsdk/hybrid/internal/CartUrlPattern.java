/*
 * Supplies the two regexes that recognise cart page URLs to the shared URL-pattern base.
 */
package com.youzan.androidsdk.hybrid.internal;

import java.util.regex.Pattern;

public class CartUrlPattern extends UrlPatternBase {
    // Cart page URLs; group 1 captures the numeric id
    private static final Pattern cartIdPattern = Pattern.compile("(?<=v2\\/cart\\/)(\\d+)");
    /**
     * Matches after v2/trade/cart? and captures the digits after kdt_id=; for example,
     * v2/trade/cart?a=1&kdt_id=42 gives 42.
     */
    private static final Pattern cartKdtIdPattern = Pattern.compile("(?<=v2\\/trade\\/cart\\?).*kdt_id=(\\d+)");

    @Override
    public Pattern[] getUrlPatterns() {
        return new Pattern[]{
                cartIdPattern,
                cartKdtIdPattern
        };
    }

}
