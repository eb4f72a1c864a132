/*
 * Sets up process-wide state when the app starts. The instance and its application context go into
 * static fields that NewsApi and ReminderStore read later, so those fields are usable only after
 * onCreate has run. It then initialises SpiderManager, sets the user agent's client id to the
 * package name, registers UserInfoEvent with the shop SDK's page activity and gives the SDK its
 * default image loader.
 */
package com.belranex.wxlh;

import android.app.Application;
import android.content.Context;

import com.belranex.wxlh.common.UserInfoEvent;
import com.youzan.androidsdk.hybrid.internal.DefaultImageLoaderFactory;
import com.youzan.androidsdk.hybrid.internal.ImageLoaderManager;
import com.youzan.androidsdk.hybrid.internal.PageActivity;
import com.youzan.androidsdk.tool.UserAgent;
import com.youzan.spiderman.proxy.SpiderManager;

public class ReaderApplication extends Application {

    public static Context applicationContext;

    private static ReaderApplication instance;

    public static ReaderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        SpiderManager.getInstance().init(this);
        UserAgent.clientId = getPackageName();
        PageActivity.addHostEvent(new UserInfoEvent());
        ImageLoaderManager.getInstance().setImageLoaderFactory(new DefaultImageLoaderFactory());
    }
}
