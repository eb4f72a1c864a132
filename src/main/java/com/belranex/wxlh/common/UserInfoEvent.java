/*
 * Answers the shop SDK's "getUserInfo" event. Registered in ReaderApplication, call starts a new
 * thread that signs in against the yzappsdk_api_server address, then posts the returned token to
 * the main thread and syncs it into the page that raised the event. A failed sign-in is only
 * logged, so the page gets no token.
 */
package com.belranex.wxlh.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belranex.wxlh.R;
import com.belranex.wxlh.util.LogUtils;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;
import com.youzan.androidsdk.hybrid.internal.PageActivity;

import java.io.IOException;

import signin.SignIn;

/**
 * The app's answer to the shop SDK asking for the user (getUserInfo): signs the reader in and
 * syncs the shop token into the asking page.
 */
public class UserInfoEvent extends Event {

    @Override
    public String subscribe() {
        return "getUserInfo";
    }

    @Override
    public void call(final Context context, String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sign-in does network I/O, which is why it runs off the main thread.
                    final YouzanToken token = SignIn.signIn(context.getString(R.string.yzappsdk_api_server));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ((PageActivity) context).sync(token);
                        }
                    });
                } catch (IOException e) {
                    LogUtils.d("UserInfoEvent", "sign-in failed: " + e);
                }
            }
        }).start();
    }
}
