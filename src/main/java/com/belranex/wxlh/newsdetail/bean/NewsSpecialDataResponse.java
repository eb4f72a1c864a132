package com.belranex.wxlh.newsdetail.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class NewsSpecialDataResponse {

    /**
     * A special's column: its name, and whether it has more articles than the feed shows.
     */
    public static class ColumnEntity {
        /**
         * Private, yet filled by Gson by name; ColumnConverter copies these into Column's
         * same-named fields.
         */
        private int columnID;
        private String columnName;
        public boolean hasMore;

        /**
         * Null when the JSON can't be read.
         */
        public static ColumnEntity objectFromData(String json) {
            try {
                // JsonSyntaxException is a JsonParseException, so malformed text gives null; null
                // text gives null too.
                return new Gson().fromJson(json, ColumnEntity.class);
            } catch (JsonParseException e) {
                return null;
            }
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
