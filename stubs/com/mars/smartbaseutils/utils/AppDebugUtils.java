// Stand-in for the mars base utils' debug logger.
package com.mars.smartbaseutils.utils;

import android.util.Log;

public final class AppDebugUtils {
    private static final AppDebugUtils INSTANCE = new AppDebugUtils();

    private AppDebugUtils() {
    }

    public static AppDebugUtils get() {
        return INSTANCE;
    }

    public void logd(String tag, String msg) {
        Log.d(tag, msg);
    }
}
