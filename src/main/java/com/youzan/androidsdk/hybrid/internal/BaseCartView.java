package com.youzan.androidsdk.hybrid.internal;

/**
 * A presenter, as its view starts it.
 */
public interface BaseCartView {

    /**
     * The single call a view makes on its presenter.
     */
    void start();
}
