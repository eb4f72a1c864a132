package com.youzan.androidsdk.hybrid.internal;

/**
 * Something that opens URLs through a page router, which its host hands down to it.
 */
public interface PageRouterAware {

    /**
     * PageActivity hands each page its router right after creating the page.
     */
    void setPageRouter(PageRouter pageRouter);

    PageRouter getPageRouter();
}
