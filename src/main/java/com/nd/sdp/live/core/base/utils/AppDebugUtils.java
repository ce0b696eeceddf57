package com.nd.sdp.live.core.base.utils;

import android.util.Log;

/**
 * 日志工具: 调试日志只在调试模式下输出, 错误日志总是输出
 */
public final class AppDebugUtils {
    /**
     * Starts off, so debug lines are dropped until setDebug(true) is called.
     */
    private static boolean sDebug = false;

    private AppDebugUtils() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void logd(String tag, String msg) {
        if (sDebug) {
            // String.valueOf writes "null" for a null message.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logw(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void loges(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void loges(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void loges(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
