package com.youzan.androidsdk.account;

import android.content.Context;

/**
 * The basic info of the last shop loaded, kept for the app's run; sid is the shop's id, so the
 * info is valid for the kdt id that equals it.
 */
public class Shop {

    /**
     * Static fields hold one shop for the whole process, and loading another shop overwrites them.
     */
    private static int shopCertType;
    private static String shopName;
    private static String shopLogo;
    private static String shopUrl;
    private static String sid;

    /**
     * False for a null kdt id, and false for every id while no shop is loaded, since sid is then
     * null.
     */
    public static boolean isValid(String kdtId) {
        return kdtId != null && kdtId.equals(sid);
    }

    /**
     * Returns to the state before any shop was loaded, so isValid is then false for every id.
     */
    public static void clear(Context context) {
        shopCertType = 0;
        shopName = null;
        shopLogo = null;
        shopUrl = null;
        sid = null;
    }

    public static int getShopCertType() {
        return shopCertType;
    }

    public static void setShopCertType(int certType) {
        shopCertType = certType;
    }

    public static String getShopName() {
        return shopName;
    }

    public static void setShopName(String name) {
        shopName = name;
    }

    public static String getShopLogo() {
        return shopLogo;
    }

    public static void setShopLogo(String logo) {
        shopLogo = logo;
    }

    public static String getShopUrl() {
        return shopUrl;
    }

    public static void setShopUrl(String url) {
        shopUrl = url;
    }

    public static String getSid() {
        return sid;
    }

    public static void setSid(String id) {
        sid = id;
    }
}
