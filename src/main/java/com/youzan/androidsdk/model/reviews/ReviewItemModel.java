package com.youzan.androidsdk.model.reviews;

/**
 * One buyer's review of a goods.
 */
public class ReviewItemModel {

    /**
     * Null when the answer omits it, and the same holds for content.
     */
    private String nickname;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
