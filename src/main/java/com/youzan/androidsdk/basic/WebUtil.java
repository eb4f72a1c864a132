package com.youzan.androidsdk.basic;

public class WebUtil {

    /**
     * The shop API's code for a missing, expired or unknown access token.
     */
    public static final int TOKEN_INACTIVE = 4201;

    private static final String[] SHOP_DOMAINS = {"youzan.com", "koudaitong.com", "yzcdn.cn"};

    public static boolean isTokenInactive(int code) {
        return code == TOKEN_INACTIVE;
    }

    /**
     * True for the shop's domains and their subdomains.
     */
    public static boolean isYouzanHost(String host) {
        for (String domain : SHOP_DOMAINS) {
            // The leading dot lets m.youzan.com match but not xyouzan.com. A null host matches
            // nothing.
            if (host != null && (host.equals(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }
}
