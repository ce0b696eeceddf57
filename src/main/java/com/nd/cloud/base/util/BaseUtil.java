package com.nd.cloud.base.util;

import java.io.Closeable;
import java.io.IOException;

public class BaseUtil {
    /** Closes the stream, ignoring null and a failing close. */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that can't be closed
        }
    }
}
