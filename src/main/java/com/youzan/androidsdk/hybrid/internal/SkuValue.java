/*
 * Holds one chosen SKU value as fixed data: the dimension's id and name paired with the value's id
 * and name, all set once at construction.
 */
package com.youzan.androidsdk.hybrid.internal;

/**
 * One value of an SKU dimension.
 */
final class SkuValue {
    public final int keyId;
    public final String keyName;
    public final int valueId;
    public final String valueName;

    public SkuValue(int keyId, String keyName, int valueId, String valueName) {
        this.keyId = keyId;
        this.keyName = keyName;
        this.valueId = valueId;
        this.valueName = valueName;
    }
}
