/*
 * Holds shop info that is set once through the constructor and read only through getters; it has
 * no setters, so an instance never changes.
 */
package com.youzan.androidsdk.model.shop;

/**
 * A shop's basic info; sid is its id.
 */
public class ShopBasicModel {

    /**
     * The certType code is stored as given; nothing here interprets its values.
     */
    private int certType;
    private String name;
    private String logo;
    private String url;
    private String sid;

    public ShopBasicModel(int certType, String name, String logo, String url, String sid) {
        this.certType = certType;
        this.name = name;
        this.logo = logo;
        this.url = url;
        this.sid = sid;
    }

    public int getCertType() {
        return certType;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getSid() {
        return sid;
    }
}
