package com.youzan.androidsdk.loader.http.interfaces;

/**
 * A request on its way; a cancelled one reports nothing.
 */
public interface HttpCall {
    /**
     * Cancelling after the answer has arrived still stops a report that has not yet been
     * delivered.
     */
    void cancel();
}
