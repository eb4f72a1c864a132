/*
 * Routes named events to the single ActivityDispatcher currently set, queuing them while none is
 * set. setDispatcher clears the sent history and replays the queue in order; releaseDispatcher
 * drops the dispatcher only when it is the one being released or none is set. The history of sent
 * names lets singleSend calls go out at most once until the history is cleared. All callers share
 * the enum's single instance and its state.
 */
package com.youzan.androidsdk.hybrid.internal;

import com.youzan.androidsdk.event.Event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public enum EventCenter {
    instance;

    static class PendingEvent {
        String eventName;
        String params;
        boolean checkHistory = false;

        PendingEvent() {
        }

        PendingEvent(String eventName, String params, boolean checkHistory) {
            this.eventName = eventName;
            this.params = params;
            this.checkHistory = checkHistory;
        }
    }
    private final List<String> dispatchedHistory = new ArrayList<>();
    private final Queue<PendingEvent> pendingEvents = new LinkedList<>();
    private ActivityDispatcher dispatcher;

    public boolean send(String eventName) {
        return sendEvent(eventName, null, false);
    }

    public boolean sendWithData(String eventName, String data) {
        return sendEvent(eventName, data, false);
    }

    public boolean sendEvent(String eventName, String data, boolean singleSend) {
        // A singleSend name already in history is dropped and not queued, even when no dispatcher
        // is set.
        if (singleSend && dispatchedHistory.contains(eventName)) {
            return false;
        } else if (dispatcher != null) {
            // Recorded before dispatch and even when dispatch returns false, so a later singleSend
            // of the same name is dropped.
            dispatchedHistory.add(eventName);
            return dispatcher.dispatch(eventName, data);
        }

        // With no dispatcher the event waits for setDispatcher, keeping its singleSend flag.
        enqueue(eventName, data, singleSend);
        return false;
    }

    private void enqueue(String eventName, String params, boolean singleSend) {
        pendingEvents.add(new PendingEvent(eventName, params, singleSend));
    }

    public void setDispatcher(ActivityDispatcher dealer) {
        // History is cleared before the replay, so queued singleSend events are not dropped for
        // sends made to an earlier dispatcher; two queued singleSend events with the same name
        // still deliver only the first.
        reset();
        dispatcher = dealer;
        if (dispatcher != null) {
            // Replay follows queue order; with a dispatcher set, sendEvent never queues again, so
            // the loop ends.
            while (!pendingEvents.isEmpty()) {
                PendingEvent event = pendingEvents.poll();
                sendEvent(event.eventName, event.params, event.checkHistory);
            }
        }
    }

    public void releaseDispatcher(ActivityDispatcher dealer) {
        // A stale dispatcher released after a newer one was set leaves the newer one in place.
        if (dispatcher == null || dispatcher == dealer) {
            reset();
        }
    }

    public void subscribe(Event listener) {
        // Listeners subscribed while no dispatcher is set are discarded, not queued, so subscribe
        // must follow setDispatcher.
        if (dispatcher != null) {
            dispatcher.add(listener);
        }
    }

    private void reset() {
        clearHistory();
        if (dispatcher != null) {
            dispatcher = null;
        }
    }

    public void removeFromHistory(String event) {
        // Removing a singleton set deletes every copy of the name, since history keeps one entry
        // per send.
        dispatchedHistory.removeAll(Collections.singleton(event));
    }

    public void clearHistory() {
        dispatchedHistory.clear();
    }
}
