package com.youzan.androidsdk.hybrid.internal;

/**
 * One promotion as PromotionParser reads it.
 */
public class PromotionInfo {
    /**
     * Plain holder: PromotionParser fills the fields, which are read directly.
     */
    public boolean isNormal;
    public boolean hasRule;
    public String name;
    public String desc;
    public String url;
    public String rule;
}
