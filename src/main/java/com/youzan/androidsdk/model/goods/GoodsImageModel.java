/*
 * Holds one picture of a goods, as just its URL.
 */
package com.youzan.androidsdk.model.goods;

public class GoodsImageModel {

    private String url;

    public String getUrl() {
        return url;
    }
}
