package com.belranex.wxlh.bean;

/**
 * A subscribed column in the home page's column scroller.
 */
public class NewColumn {

    /**
     * Filled by Gson from the home response's "columns" array.
     */
    public int columnID;
    public String columnName;
    public String imgUrl;
}
