package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's page activity: shows the shop page of the "url" extra in a HybridBrowser with its own
 * page router. While in front it receives the SDK's events, handled by the host app's handlers.
 */
public class PageActivity extends Activity {

    private static final List<Event> hostEvents = new ArrayList<>();

    private HybridBrowser browser;
    private ActivityDispatcher dispatcher;

    /**
     * Gives every page activity one of the host app's event handlers.
     */
    public static void addHostEvent(Event event) {
        hostEvents.add(event);
    }

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, PageActivity.class).putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browser = new HybridBrowser(this);
        browser.setPageRouter(new PageRouter(true));
        setContentView(browser);
        browser.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatcher = new ActivityDispatcher(this);
        for (Event event : hostEvents) {
            dispatcher.add(event);
        }
        EventCenter.instance.setDispatcher(dispatcher);
    }

    @Override
    protected void onPause() {
        EventCenter.instance.releaseDispatcher(dispatcher);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (browser.canGoBack()) {
            browser.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Signs the page in with the user's token.
     */
    public void sync(YouzanToken token) {
        browser.sync(token);
    }
}
