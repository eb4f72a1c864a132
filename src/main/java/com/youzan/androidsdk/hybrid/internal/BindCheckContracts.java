/*
 * Pairs the interface that starts a bind check for a Context with the callback receiving its
 * boolean result.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;

public interface BindCheckContracts {
    interface BindStatusChecker {
        void checkBind(Context context);
    }

    interface BindStatusCallback {
        void onBindChecked(boolean bound);
    }
}
