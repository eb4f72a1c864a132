package com.youzan.androidsdk.model.config;

/**
 * The host app's settings at the shop.
 */
public class OpenAppConfigModel {

    /**
     * Gson leaves this false when the answer omits it.
     */
    private boolean bindYzAccount;

    /**
     * Whether the shop asks the app's users to bind a shop account.
     */
    public boolean getBindYzAccount() {
        return bindYzAccount;
    }
}
