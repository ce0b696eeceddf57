/*
 * Passes an error message and its throwable on to Android's Log.e.
 */
package com.nd.cloud.base.util;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
