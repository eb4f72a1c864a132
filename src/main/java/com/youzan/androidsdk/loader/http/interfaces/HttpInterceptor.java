package com.youzan.androidsdk.loader.http.interfaces;

/**
 * Sees each answer's text before its query does; true consumes the answer.
 */
public interface HttpInterceptor {
    /**
     * Called on the network thread, in the order the interceptors were added.
     */
    boolean intercept(String response);
}
