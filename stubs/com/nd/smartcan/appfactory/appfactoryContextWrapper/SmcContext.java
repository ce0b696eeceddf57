// Stand-in for the app-factory host's event context: where an event was fired and its name.
package com.nd.smartcan.appfactory.appfactoryContextWrapper;

import android.content.Context;

public class SmcContext {
    private final Context context;
    private final String eventName;

    public SmcContext(Context context, String eventName) {
        this.context = context;
        this.eventName = eventName;
    }

    public Context getContext() {
        return context;
    }

    public String getEventName() {
        return eventName;
    }
}
