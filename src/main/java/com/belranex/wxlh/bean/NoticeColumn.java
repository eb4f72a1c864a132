package com.belranex.wxlh.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * The quick-news block: its column and its latest headlines. Each headline carries the feed item
 * keys, so that it opens like a feed item.
 */
public class NoticeColumn {

    private ColumnBean column;
    private List<ListBean> list;

    /**
     * Gson fills the private fields by name, so they must keep the server's key names; malformed
     * JSON throws JsonSyntaxException.
     */
    public static NoticeColumn objectFromData(String json) {
        return new Gson().fromJson(json, NoticeColumn.class);
    }

    public ColumnBean getColumn() {
        return column;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Its field names match Column's, which fromNotice relies on to copy columnID and columnName.
     */
    public static class ColumnBean {
        private int columnID;
        private String columnName;
        private int articleSize;

        public String getColumnName() {
            return columnName;
        }

        public int getArticleSize() {
            return articleSize;
        }
    }

    public static class ListBean {
        private int fileID;
        private String articleType;
        private String title;
        private String tag;

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }
    }
}
