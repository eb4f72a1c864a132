/*
 * Supplies the regular expressions that recognise goods page URLs, each capturing the alias in
 * group 1: a path segment after v2/goods/, or an alias query parameter after v2/showcase/goods? or
 * show/goods?.
 */
package com.youzan.androidsdk.hybrid.internal;

import java.util.regex.Pattern;

public class GoodsUrlPatterns extends UrlPatternBase {
    private static final Pattern GOODS_PATTERN = Pattern.compile("(?<=v2\\/goods\\/)(\\w+)");
    private static final Pattern SHOWCASE_GOODS_PATTERN = Pattern.compile("(?<=v2\\/showcase\\/goods\\?).*alias=(\\w+)");
    private static final Pattern SHOW_GOODS_PATTERN = Pattern.compile("(?<=show\\/goods\\?).*alias=(\\w+)");

    @Override
    public Pattern[] getPatterns() {
        return new Pattern[]{
                GOODS_PATTERN,
                SHOWCASE_GOODS_PATTERN,
                SHOW_GOODS_PATTERN
        };
    }
}
