package com.nd.cloud.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /** Runs the task on a background thread. */
    public static void runBackground(Runnable task) {
        BACKGROUND.execute(task);
    }
}
