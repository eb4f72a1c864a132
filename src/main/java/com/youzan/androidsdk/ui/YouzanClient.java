/*
 * Lets a host drive one page: navigation, reload and back, page facts such as title, URL and type,
 * sharing, file results, token sync and event subscriptions.
 */
package com.youzan.androidsdk.ui;

import android.content.Intent;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

/**
 * A shop page as its host sees it.
 */
public interface YouzanClient {

    int getPageType();

    void sharePage();

    boolean pageGoBack();

    boolean pageCanGoBack();

    boolean receiveFile(int requestCode, Intent data);

    void loadUrl(String url);

    void reload();

    String getTitle();

    String getUrl();

    void sync(YouzanToken token);

    void subscribe(Event event);
}
