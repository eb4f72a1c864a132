package com.youzan.androidsdk.hybrid.internal;

/**
 * A native page's part that opens URLs through the page router; the same contract as
 * PageRouterAware.
 */
public interface DetailPage extends PageRouterAware {
}
