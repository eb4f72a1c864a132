package com.belranex.wxlh.bean;

import com.google.gson.Gson;
import com.belranex.wxlh.newsdetail.bean.NewsSpecialDataResponse;

/**
 * Turns the quick-news and special blocks' columns into the column that the column list opens.
 */
public class ColumnConverter {

    public static Column fromNotice(NoticeColumn notice) {
        return convert(notice.getColumn());
    }

    public static Column fromSpecial(NewsSpecialDataResponse.ColumnEntity special) {
        return convert(special);
    }

    // the blocks name their columns with the same keys as Column
    private static Column convert(Object column) {
        Gson gson = new Gson();
        // A JSON round trip copies the same-named fields; other fields are dropped, missing ones
        // keep defaults, and a null column gives null.
        return gson.fromJson(gson.toJson(column), Column.class);
    }
}
