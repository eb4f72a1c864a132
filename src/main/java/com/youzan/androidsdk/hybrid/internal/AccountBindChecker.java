/*
 * Decides whether the user must be prompted to bind an account, and reports the answer through the
 * callback given at construction. It first loads the app configuration, sending the client id as
 * "ua". Only when that configuration asks for account binding does it run a second query for the
 * current bind status. Both requests go through a LoginInterceptor. A failed request is only
 * logged, so the callback is not invoked on either failure path.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;

import com.youzan.androidsdk.YouzanException;
import com.youzan.androidsdk.YouzanLog;
import com.youzan.androidsdk.loader.http.Http;
import com.youzan.androidsdk.model.config.OpenAppConfigModel;
import com.youzan.androidsdk.query.OpenAppConfigQuery;
import com.youzan.androidsdk.query.TradeListCheckBindQuery;
import com.youzan.androidsdk.tool.UserAgent;

public class AccountBindChecker implements BindCheckContracts.BindStatusChecker {
    /**
     * Receives exactly one boolean per successful check path; it is never called after a failed
     * request.
     */
    private BindCheckContracts.BindStatusCallback callback;

    public AccountBindChecker(BindCheckContracts.BindStatusCallback cb) {
        callback = cb;
    }

    @Override
    public void checkBind(final Context context) {
        Http.attach(context)
                .put("ua", UserAgent.clientId)
                .intercept(new LoginInterceptor(true))
                .with(new OpenAppConfigQuery() {
                    @Override
                    protected void onSuccess(Object o) {
                        onConfigLoaded((OpenAppConfigModel) o);
                    }

                    // If binding is not required, the callback gets false straight away and no
                    // second request is made.
                    protected void onConfigLoaded(OpenAppConfigModel model) {
                        if (model.getBindYzAccount()) {
                            // When the context is an Activity that is already finishing, the
                            // second request is not sent and the callback is never called.
                            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                                Http.attach(context)
                                        .intercept(new LoginInterceptor(true))
                                        .with(new TradeListCheckBindQuery() {
                                            @Override
                                            protected void onSuccess(Object o) {
                                                onCheckBindResult((Boolean) o);
                                            }

                                            protected void onCheckBindResult(Boolean isBind) {
                                                // The query result is negated: a true bind status
                                                // reaches the callback as false.
                                                callback.onBindChecked(!isBind);
                                            }

                                            @Override
                                            protected void onFailure(YouzanException exception) {
                                                YouzanLog.e("check bind user failed:" + exception);
                                            }
                                        });
                            }
                        } else {
                            callback.onBindChecked(false);
                        }
                    }

                    @Override
                    protected void onFailure(YouzanException exception) {
                        YouzanLog.e("open app config query failed");
                    }
                });
    }
}
