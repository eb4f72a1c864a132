package com.youzan.androidsdk.hybrid.internal;

/**
 * The kind of reviews (the reviews query's type) that each review tab lists.
 */
final class LoadStateMapper {
    private static final String[] TYPES = {"all", "good", "middle", "bad"};

    /**
     * Tab positions 0 to 3 only; any other position throws ArrayIndexOutOfBoundsException.
     */
    static String toLoadState(int tabPosition) {
        return TYPES[tabPosition];
    }
}
