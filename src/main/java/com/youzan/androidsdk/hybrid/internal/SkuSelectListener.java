/*
 * Callback for reporting the SKU item matched by the current selection, together with the
 * dimension values and description passed alongside it.
 */
package com.youzan.androidsdk.hybrid.internal;

/**
 * Sku Select listener
 */
interface SkuSelectListener {
    void updateMatchSku(SkuItem skuItem, String[] dims, String desc);
}
