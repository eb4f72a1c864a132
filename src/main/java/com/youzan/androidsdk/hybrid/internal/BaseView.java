package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

/**
 * A page's view as its presenter sees it.
 */
public interface BaseView {

    /**
     * Has the same signature as View.getContext, so an Android view implements it as is.
     */
    Context getContext();

    /**
     * Loading has ended, with or without anything to show.
     */
    void hideLoading();
}
