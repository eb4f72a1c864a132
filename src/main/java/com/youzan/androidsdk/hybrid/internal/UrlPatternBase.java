package com.youzan.androidsdk.hybrid.internal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The URL patterns of one kind of shop page; group 1 of each pattern is the page's key (an
 * alias, an id, an order number or a tab).
 */
public abstract class UrlPatternBase {

    /**
     * Subclasses override getPatterns. match reads through this method, so overriding it changes
     * what match sees.
     */
    public Pattern[] getUrlPatterns() {
        return getPatterns();
    }

    public Pattern[] getPatterns() {
        return new Pattern[0];
    }

    /**
     * Group 1 of the first pattern found in the URL, or null when none is.
     */
    public String match(String url) {
        // Patterns are tried in array order, and find() matches anywhere in the URL, not only the
        // whole of it. With no patterns, match returns null.
        for (Pattern pattern : getUrlPatterns()) {
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }
}
