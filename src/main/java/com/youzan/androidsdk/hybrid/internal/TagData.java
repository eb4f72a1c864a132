package com.youzan.androidsdk.hybrid.internal;

/**
 * One tag of a TagLayout. State: 1 normal, 4 selected, 8 disabled; a zero colour or size takes
 * the layout's.
 */
class TagData {
    /**
     * New tags start normal; SkuSelectorView judges them again after each change.
     */
    public int state = 1;
    public int textColor;
    public int textSize;
    public CharSequence text;
}
