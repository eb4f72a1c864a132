package com.youzan.androidsdk;

/**
 * The signed-in user's access token for the shop API, which the host app gets from its sign-in
 * and syncs into the SDK's pages.
 */
public class YouzanToken {

    /**
     * Set only at construction, so a changed token needs a new YouzanToken.
     */
    private final String accessToken;

    public YouzanToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
