package com.belranex.wxlh.bean;

import java.io.Serializable;

/**
 * A news column, as the news server describes it.
 */
public class Column implements Serializable {

    /**
     * Serializable so the column can be passed as the column list's "column" extra.
     */
    public int columnID;
    public String columnName;
    public String fullNodeName;
    /**
     * Optional JSON with "showCols" and "hideReadCount".
     */
    public String keyword;

    public String getFullNodeName() {
        return fullNodeName;
    }
}
