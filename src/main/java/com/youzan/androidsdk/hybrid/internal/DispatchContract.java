/*
 * Declares the one dispatch call that takes an event name and params and reports whether it was
 * delivered.
 */
package com.youzan.androidsdk.hybrid.internal;

public interface DispatchContract {
    interface Dispatcher {
        boolean dispatch(final String eventName, final String params);
    }
}
