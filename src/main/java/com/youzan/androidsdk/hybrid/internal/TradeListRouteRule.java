/*
 * Matches order-list URLs ending in v2/orders/ plus one of six list names, followed by a query
 * string or the end of the URL.
 */
package com.youzan.androidsdk.hybrid.internal;

import java.util.regex.Pattern;

public class TradeListRouteRule extends UrlPatternBase {
    private static final Pattern URL_PATTERN = Pattern.compile("v2/orders/(all|totuan|tosend|topay|send|sign)(\\?|$)");

    @Override
    public Pattern[] getUrlPatterns() {
        return new Pattern[]{URL_PATTERN};
    }
}
