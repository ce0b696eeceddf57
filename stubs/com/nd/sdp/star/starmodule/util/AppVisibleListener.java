// Stand-in for the star base module's app visibility tracker: counts the app's started activities and
// fires "com.nd.sdp.star.starmodule:app-start" (with "isLaunch", true the first time) through the
// host when the app comes to the front, and "...:app-stop" when it goes to the back.
package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class AppVisibleListener implements Application.ActivityLifecycleCallbacks {
    public static final String EVENT_APP_START = "com.nd.sdp.star.starmodule:app-start";
    public static final String EVENT_APP_STOP = "com.nd.sdp.star.starmodule:app-stop";
    private static final AppVisibleListener sInstance = new AppVisibleListener();

    private final Set<Activity> started = Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());
    private Application application;
    private boolean launched;

    private AppVisibleListener() {
    }

    public static AppVisibleListener getInstance() {
        return sInstance;
    }

    /** Starts tracking the app through this activity, which is in front as it arrives. */
    public synchronized void addActivityRecycle(Activity activity) {
        if (application != activity.getApplication()) {
            application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(this);
            started.clear();
            launched = false;
        }
        onActivityStarted(activity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        if (started.add(activity) && started.size() == 1) {
            MapScriptable<String, Object> data = new MapScriptable<>();
            data.put("isLaunch", !launched);
            launched = true;
            AppFactory.instance().triggerEvent(activity, EVENT_APP_START, data);
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (started.remove(activity) && started.isEmpty()) {
            AppFactory.instance().triggerEvent(activity, EVENT_APP_STOP, new MapScriptable());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        onActivityStopped(activity);
    }
}
