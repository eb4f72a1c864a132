/*
 * Converts between objects and JSON through one shared Gson instance, which Gson allows to be used
 * across threads.
 */
package com.youzan.spiderman.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * Null for empty or unparsable text.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
