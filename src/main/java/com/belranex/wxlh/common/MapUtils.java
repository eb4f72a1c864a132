package com.belranex.wxlh.common;

import java.util.Map;

public class MapUtils {

    /**
     * "" for a missing or null value, never null.
     */
    public static String getString(Map<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    /**
     * 0 for a missing or non-numeric value.
     */
    public static int getInt(Map<String, String> map, String key) {
        try {
            // trim lets " 12 " parse; an empty value or one beyond int range throws, and so also
            // gives 0.
            return Integer.parseInt(getString(map, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
