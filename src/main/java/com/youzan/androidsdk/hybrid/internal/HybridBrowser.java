/*
 * Puts a TradeWebClient in the browser's web client slot while the base class sets up its
 * wrappers, and forwards page router get and set calls to that client. The chrome client wrapper
 * passes through unchanged.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.basic.web.plugin.ChromeClientWrapper;
import com.youzan.androidsdk.basic.web.plugin.WebClientWrapper;

/**
 * Browser whose web client forwards page routing to a {@link PageRouter}.
 */
public final class HybridBrowser extends YouzanBrowser implements PageRouterAware {
  private TradeWebClient pageRouterClient;
  private boolean loaded = false;

  public HybridBrowser(Context context) {
    super(context);
  }

  public HybridBrowser(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HybridBrowser(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }


  @Override
  protected void initWrappers(Context context, ChromeClientWrapper chromeClientWrapper, WebClientWrapper webClientWrapper) {
    // Replaces the web client wrapper the base class offers; routing only works if this override
    // has run before the router methods below.
    pageRouterClient = new TradeWebClient(context);
    super.initWrappers(context, chromeClientWrapper, pageRouterClient);
  }

  public void resetRouter() {
    // Delegates to the client; pageRouterClient is null until initWrappers has run, so calls
    // before that throw.
    pageRouterClient.markIgnoreNextUrl();
  }

  @Override
  public void setPageRouter(PageRouter pageRouter) {
    // The router is held by the client, not by the browser.
    pageRouterClient.setPageRouter(pageRouter);
  }

  @Override
  public PageRouter getPageRouter() {
    return pageRouterClient.getPageRouter();
  }
}
