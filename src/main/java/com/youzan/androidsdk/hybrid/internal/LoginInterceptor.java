/*
 * Checks each response URL with Query.onResponseCheck and, when that throws a YouzanException
 * whose code WebUtil reports as an inactive token, sends a getUserInfo event through EventCenter
 * and returns whether that send was delivered.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.basic.WebUtil;
import com.youzan.androidsdk.loader.http.Query;
import com.youzan.androidsdk.loader.http.interfaces.HttpInterceptor;

/**
 * HttpInterceptor that sends the user info event when the token is inactive.
 */
public class LoginInterceptor implements HttpInterceptor {
  private final boolean needLogin;

  public LoginInterceptor() {
    super();
    needLogin = false;
  }

  public LoginInterceptor(boolean needLogin) {
    super();
    this.needLogin = needLogin;
  }

  @Override
  public boolean intercept(String url) {
    try {
      Query.onResponseCheck(url);
    } catch (YouzanException e) {
      if (WebUtil.isTokenInactive(e.getCode())) {
        // With needLogin the payload is the JSON {"need_login":true}, otherwise null; false comes
        // back when the event is queued because no dispatcher is set.
        return EventCenter.instance.sendWithData("getUserInfo", needLogin ? "{\"need_login\"" + ":true}" : null);

      }
    } catch (Exception e) {
      // Any other exception, like a YouzanException with another code below, ends in false.
      return false;
    }
    return false;
  }

}
