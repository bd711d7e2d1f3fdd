/*
 * Runs background work on one process-wide cached thread pool, which is created as soon as the
 * class loads.
 */
package com.xy.xiandan.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <pre>
 *     desc   : 后台线程池
 * </pre>
 */

public class ThreadHelper {
    private static final ThreadHelper instance = new ThreadHelper();
    /**
     * A cached pool makes threads as needed and reuses idle ones, so tasks do not wait behind each
     * other and the thread count has no cap. This class offers no shutdown.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadHelper() {
    }

    public static ThreadHelper getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
