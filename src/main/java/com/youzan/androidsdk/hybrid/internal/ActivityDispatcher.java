/*
 * Looks up a registered Event by name and, when the held context is an Activity that is not
 * finishing, wraps the event, context and params in a HandlerRunnable and passes it to runOnUi;
 * EventCenter is the caller that feeds it names and listeners.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.Activity;
import android.content.Context;

import com.youzan.androidsdk.event.AbsDispatcher;
import com.youzan.androidsdk.event.Event;

public class ActivityDispatcher extends AbsDispatcher implements DispatchContract.Dispatcher {
    private Context mContext;

    public ActivityDispatcher(Context context) {
        this.mContext = context;
    }

    private Context getContext() {
        return mContext;
    }

    @Override
    public boolean dispatch(final String eventName, final String params) {
        Event event = get(eventName);
        if (event != null) {
            Context context = getContext();
            // A null, non-Activity or finishing context makes the event count as undelivered, so
            // the caller gets false and nothing runs.
            if(context != null && context instanceof Activity && !((Activity)context).isFinishing()) {
                runOnUi(new HandlerRunnable(event, mContext, params));
                return true;
            }
        }
        return false;
    }

}
