package com.belranex.wxlh.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as not empty here.
        return text == null || text.length() == 0;
    }

    /**
     * The text a title view shows: a missing title shows as nothing, not as "null".
     */
    public static String toDisplayText(String text) {
        return text == null ? "" : text.trim();
    }
}
