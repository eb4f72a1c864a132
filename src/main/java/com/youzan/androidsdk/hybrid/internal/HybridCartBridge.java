/*
 * Callbacks for a hybrid page to report the cart item count for a shop id and to request a cart
 * refresh.
 */
package com.youzan.androidsdk.hybrid.internal;

public interface HybridCartBridge {

    interface CartCountCallback extends BaseView {
        String UPDATE_CART_COUNT = "updateCartCount";

        String getKdtId();

        void setCartCount(int count);
    }

    interface CartRefreshCallback extends BaseCartView {
        void refreshCart();
    }

}
