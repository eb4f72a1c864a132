/*
 * Keeps one event handler per name and runs work on the main thread. add files an Event under the
 * name its subscribe returns, and get looks it up. Subclasses implement dispatch. HandlerRunnable
 * packs one event call with its context and data so it can be handed to runOnUi.
 */
package com.youzan.androidsdk.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the subscribed handlers by event name and runs them on the UI thread.
 */
public abstract class AbsDispatcher {

    private final Map<String, Event> events = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract boolean dispatch(String eventName, String params);

    public void add(Event event) {
        // A second event with the same name replaces the first.
        events.put(event.subscribe(), event);
    }

    public Event get(String eventName) {
        // Null when no handler has that name.
        return events.get(eventName);
    }

    public void runOnUi(Runnable runnable) {
        // On the main thread the runnable runs at once; from any other thread it is posted to the
        // main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    protected static class HandlerRunnable implements Runnable {
        private final Event event;
        private final Context context;
        private final String data;

        public HandlerRunnable(Event event, Context context, String data) {
            this.event = event;
            this.context = context;
            this.data = data;
        }

        @Override
        public void run() {
            event.call(context, data);
        }
    }
}
