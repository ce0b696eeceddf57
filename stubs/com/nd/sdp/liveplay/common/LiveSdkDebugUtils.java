// Stand-in for the live video player SDK's debug switch.
package com.nd.sdp.liveplay.common;

public final class LiveSdkDebugUtils {
    private static boolean debug;

    private LiveSdkDebugUtils() {
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static boolean isDebug() {
        return debug;
    }
}
