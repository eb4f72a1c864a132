package com.youzan.androidsdk.event;

import android.content.Context;

/**
 * A handler the host app gives the SDK for one named event, such as getUserInfo.
 */
public abstract class Event {

    /**
     * The name of the event this handles.
     */
    public abstract String subscribe();

    /**
     * Runs on the UI thread with the hosting activity and the event's data (may be null).
     */
    public abstract void call(Context context, String data);
}
