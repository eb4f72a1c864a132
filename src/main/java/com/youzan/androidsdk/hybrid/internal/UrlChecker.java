/*
 * Accepts a Uri only when its scheme is http or https and WebUtil.isYouzanHost approves its host.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;

import com.youzan.androidsdk.basic.WebUtil;

/**
 * check url is trusted
 *
 */
public class UrlChecker {

  public static boolean isTrustedUrl(Uri uri) {
    return hasHttpScheme(uri) && hasTrustedHost(uri);
  }

  public static boolean hasHttpScheme(Uri uri) {
    final String scheme = uri.getScheme();
    // The comparison is case-sensitive, so a scheme such as "HTTPS" fails, as does a null scheme.
    return "https".equals(scheme) || "http".equals(scheme);
  }

  public static boolean hasTrustedHost(Uri uri) {
    return WebUtil.isYouzanHost(uri.getHost());
  }
}
